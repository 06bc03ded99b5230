/*
 * Fragment base class that loads data when it is marked visible to the user. setUserVisibleHint
 * records userVisible and calls onVisible, which runs the subclass's loadData, or onInvisible, an
 * empty hook that subclasses can override.
 */
package com.pridelin.WeatherForecast.fragment;

/**
 * 懒加载Fragment基类
 */
public abstract class LazyLoadFragment extends BaseFragment {
    /**
     * 当前 Fragment 是否可见
     */
    protected boolean userVisible;

    protected abstract void loadData();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint is read back after super stores it; loadData runs again on every visible hint,
        // not only the first.
        if (getUserVisibleHint()) { // 可见的
            userVisible = true;
            onVisible();
        } else { // 不可见的
            userVisible = false;
            onInvisible();
        }
    }

    /**
     * 这里组件显示时调用该方法
     */
    protected void onVisible() {
        loadData();
    }

    /**
     * 当前组件不可见时调用该方法
     */
    protected void onInvisible() {
    }

}
