/*
 * Runs the CityManageDao singleton through save, count, update, load and delete as one sequence,
 * so each step depends on the rows the earlier steps left behind.
 */
package com.pridelin.WeatherForecast.data;

import com.pridelin.WeatherForecast.bean.CityManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CityManageDaoTest {

	private static CityManage city(String name, String code, String location) {
		CityManage city = new CityManage();
		city.setCityName(name);
		city.setWeatherCode(code);
		city.setLocationCity(location);
		return city;
	}

	@Test
	public void savesUpdatesCountsAndDeletesCities() {
		CityManageDao dao = CityManageDao.getInstance();
		// A null city is refused and adds no row, which keeps the count at two below.
		assertFalse(dao.save(null));
		CityManage beijing = city("北京", "101010100", "北京");
		assertTrue(dao.save(beijing));
		// A null location is accepted. This row is not counted by location until updateByName
		// gives it one.
		assertTrue(dao.save(city("上海", "101020100", null)));
		assertEquals(2, dao.countAll());
		assertEquals(1, dao.countByCityName("上海"));
		assertEquals(1, dao.countByLocationCity("北京"));

		beijing.setWeatherCode("1");
		// update works on the entity itself. updateByName writes the new values, including the
		// location, onto the row matching the given name.
		dao.update(beijing);
		dao.updateByName(city("上海", "2", "上海"), "上海");
		List<CityManage> cities = dao.loadAll();
		// Rows come back in insertion order here, so index 0 is the first city saved and index 1
		// the second.
		assertEquals("1", cities.get(0).getWeatherCode());
		assertEquals("2", cities.get(1).getWeatherCode());
		assertEquals(1, dao.countByLocationCity("上海"));

		dao.delete(cities.get(0));
		assertEquals(1, dao.countAll());
		assertEquals("上海", dao.loadAll().get(0).getCityName());
	}
}
