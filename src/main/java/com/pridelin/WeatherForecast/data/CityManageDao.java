/*
 * Wraps LitePal storage of CityManage rows in a lazily created singleton whose constructor opens
 * the database once through Connector.getDatabase(). The other methods save, update, delete, list
 * and count rows; the save, update and delete methods do nothing for a null argument, and save
 * then returns false.
 */
package com.pridelin.WeatherForecast.data;

import com.pridelin.WeatherForecast.bean.CityManage;
import com.pridelin.WeatherForecast.util.AppLogger;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class CityManageDao {

   private static CityManageDao instance;

   private CityManageDao() {
      Connector.getDatabase();
   }

   /**
    * Synchronized so that concurrent first calls build only one instance and open the database
    * only once.
    */
   public static synchronized CityManageDao getInstance() {
      if (instance == null) {
         instance = new CityManageDao();
      }
      return instance;
   }

   public boolean save(CityManage cityManage) {
      if(cityManage != null){
         return cityManage.saveFast();
      }
      return false;
   }
   
   public void update(CityManage cityManage) {
      if(cityManage != null){
         cityManage.update(cityManage.getId());
      }
   }
   
   /**
    * Copies c's fields into every row whose cityName equals where, not only into the row that has
    * c's id.
    */
   public void updateByName(CityManage c,String where){
      if(c != null){
         c.updateAll("cityName = ?", where);
      } 

   }

   /**
    * Logs each row's city name and weather code before returning the whole list.
    */
   public List<CityManage> loadAll() {
      List<CityManage> mData = DataSupport.findAll(CityManage.class);
      for (int i = 0; i < mData.size(); i++) {
         AppLogger.logMessage("-------" + mData.get(i).getCityName());
         AppLogger.logMessage("-------" + mData.get(i).getWeatherCode());
      }
      return mData;
   }

   public void delete(CityManage cityManage) {
      if(cityManage != null){
         cityManage.delete();
      }      
   }

   public int countByCityName(String cityName) {
     return DataSupport.where("cityName = ?", cityName).count(CityManage.class);
   }

   public int countByLocationCity(String cityName) {
      return DataSupport.where("locationCity = ?", cityName).count(CityManage.class);
   }

   public int countAll() {
      return DataSupport.count(CityManage.class);
   }

}
