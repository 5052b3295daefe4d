/*
 * Reports ViewPager pages to MobclickAgent as page start and page end events, taking each page's
 * name from the bean's nameList by pager position. The caller keeps one FragmentEventServiceBean
 * per pager and passes it to every call. onGetItem starts the default page once. After that,
 * onPageSelected ends the old name and starts the new one. onPause ends the current name and
 * onResume starts the saved page again. stateItemFirst makes page selections wait until onGetItem
 * has run, and isCallOnPause stops page-switch events between onPause and onResume.
 */
package com.cyvalia.common.utils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FragmentEventUtils {

	/**
	 * 在ViewPager状态改变时调用
	 * 
	 * @param position
	 * @param fragmentEventServiceBean
	 */
	public static void onPageSelected(int position,FragmentEventServiceBean fragmentEventServiceBean) {
		if(fragmentEventServiceBean == null){
			return;
		}
		if(position < 0){
			return;
		}
		// Selections are ignored until onGetItem has reported the default page and cleared
		// stateItemFirst.
		if(fragmentEventServiceBean.isStateItemFirst()){
			return;
		}
		if(fragmentEventServiceBean.getNameList() == null || fragmentEventServiceBean.getNameList().isEmpty()){
			return;
		}
		
		int nameListSize = fragmentEventServiceBean.getNameList().size();
		// Both indexes are used for nameList lookups, so each must be below its size. Example:
		// names ["A","B"] with lastPosition 0, then selecting 1 sets current to B and last to A,
		// ends A, starts B and moves lastPosition to 1.
		if(position >= nameListSize || fragmentEventServiceBean.getLastPosition() >= nameListSize){
			return;
		}
		
		// 更换PageName名称
		fragmentEventServiceBean.setCurrentName(fragmentEventServiceBean.getNameList().get(position))
			.setLastName(fragmentEventServiceBean.getNameList().get(fragmentEventServiceBean.getLastPosition()));
		// 设置结束上一个Fragment，统计当前的Fragment
		setOnPageSelected(position,
				fragmentEventServiceBean);

	}

	/**
	 * 在调用viewPager的getItem时调用
	 * @param fragmentEventServiceBean
	 * @param position getItem的position
	 */
	public static void onGetItem(FragmentEventServiceBean fragmentEventServiceBean,int position) {
		if(fragmentEventServiceBean == null){
			return;
		}
		// Only the getItem call for the default position counts, and only once.
		if(position != fragmentEventServiceBean.getViewPagerDefaultPosition()){
			return;
		}
		if(fragmentEventServiceBean.getNameList() == null || fragmentEventServiceBean.getNameList().isEmpty()){
			return;
		}
		
		if(fragmentEventServiceBean.getLastPosition() >= fragmentEventServiceBean.getNameList().size()){
			return;
		}
		
		// After this first pass stateItemFirst stays false. lastPosition is set to position before
		// the last name is read, so both names become the default page's name, and imitateOnPause
		// is not called, so only a page start is sent.
		if(!fragmentEventServiceBean.isStateItemFirst()){
			return ;
		}
		
		// 变换状态下次不再调用
		fragmentEventServiceBean.setStateItemFirst(false);
		// 记录当前位置
		fragmentEventServiceBean.setLastPosition(position);
		// 更换PageName名称
		fragmentEventServiceBean.setCurrentName(fragmentEventServiceBean.getNameList().get(position))
								.setLastName(fragmentEventServiceBean.getNameList().get(fragmentEventServiceBean.getLastPosition()));
		// 模拟统计OnResume
		imitateOnResume(fragmentEventServiceBean);
	}

	/**
	 * 在Fragment OnResum时调用
	 */
	public static void onResume(FragmentEventServiceBean fragmentEventServiceBean) {
		if(fragmentEventServiceBean == null){
			return;
		}
		if(fragmentEventServiceBean.getNameList() == null || fragmentEventServiceBean.getNameList().isEmpty()){
			return ;
		}
		
		// beforChangedViewpagerPosition stays -1 until the first onPause, so a resume before any
		// pause starts nothing. A saved position outside nameList is also skipped.
		if(fragmentEventServiceBean.getBeforChangedViewpagerPosition() >= 0 && fragmentEventServiceBean.getBeforChangedViewpagerPosition() < fragmentEventServiceBean.getNameList().size()){
			// 更换PageName名称
			fragmentEventServiceBean.setCurrentName(fragmentEventServiceBean.getNameList().get(fragmentEventServiceBean.getBeforChangedViewpagerPosition()));
			// 模拟统计OnResume
			imitateOnResume(fragmentEventServiceBean);
		}
		// The flag is cleared even when nothing was restarted, so later page selections are
		// reported again.
		fragmentEventServiceBean.setIsCallOnPause(false);
		
	}

	/**
	 * 在Fragment OnPause时调用
	 */
	public static void onPause(FragmentEventServiceBean fragmentEventServiceBean,int position) {
		if(fragmentEventServiceBean == null){
			return;
		}
		
		// A non-negative position is saved even if it is beyond nameList; onResume then skips the
		// restart.
		if(position < 0){
			return ;
		}

		
		// 记录视图切换前的位置
		fragmentEventServiceBean.setBeforChangedViewpagerPosition(position)
						// 记录OnPause标记
						.setIsCallOnPause(true)
						// 设置当前的Pause统计名称
						.setLastName(fragmentEventServiceBean.getCurrentName());
		
		// 模拟统计OnPause
		imitateOnPause(fragmentEventServiceBean);
	}
	
	/**
	 * Sends the page end and page start for a selection, using the names onPageSelected has just
	 * set.
	 */
	private static void setOnPageSelected(int position,FragmentEventServiceBean fragmentEventServiceBean) {
		// Between onPause and onResume a selection only updates the names. It sends no events and
		// does not move lastPosition.
		if (!fragmentEventServiceBean.getIsCallOnPause()) {
			if (null != fragmentEventServiceBean.getLastName()) {
				// 模拟统计OnPause
				imitateOnPause(fragmentEventServiceBean);
			}
			// 模拟统计OnResume
			imitateOnResume(fragmentEventServiceBean);
			// lastPosition only advances here, after the events are sent, so the next selection
			// ends the page that was just started.
			fragmentEventServiceBean.setLastPosition(position);
		}
	}


	private static void imitateOnResume(FragmentEventServiceBean fragmentEventServiceBean) {
		String currentName = fragmentEventServiceBean.getCurrentName();
		if(null != currentName){
			MobclickAgent.onPageStart(currentName);
			// 在模拟统计Resum之后才将Last设置为本次统计的名称
			fragmentEventServiceBean.setLastName(fragmentEventServiceBean.getCurrentName());
			LogUtils.i("tkwan", "模拟onResum －－－ 当前是：" + currentName);
		}
	}
	
	/**
	 * lastName is left as it is, so a second end can follow for the same name if no start comes
	 * between.
	 */
	private static void imitateOnPause(FragmentEventServiceBean fragmentEventServiceBean) {
		String lastName = fragmentEventServiceBean.getLastName();
		if(null != lastName){
			MobclickAgent.onPageEnd(lastName);
			LogUtils.i("tkwan", "模拟onPause －－－ 当前是：" + lastName);
		}
	}
	
	
	/**
	 * Per-pager state passed into every call above. Each setter returns this so that calls can be
	 * chained.
	 */
	public static class FragmentEventServiceBean{
		/**
		 * Index of the page last reported as started by a selection or by onGetItem.
		 */
		private int lastPosition = 0;
		/**
		 * Position saved by onPause; -1 means no pause has happened yet.
		 */
		private int beforChangedViewpagerPosition = -1;
		/**
		 * Only a getItem call at this position triggers the first report.
		 */
		private int viewPagerDefaultPosition = 0;
		/**
		 * True until onGetItem has reported the default page.
		 */
		private boolean stateItemFirst = true;
		/**
		 * True from onPause until onResume; it suppresses events in setOnPageSelected.
		 */
		private boolean isCallOnPause;
		private String lastName;
		private String currentName;
		/**
		 * Index i holds the page name for pager position i. setNameList can make this null, and
		 * every entry point then returns early.
		 */
		private ArrayList<String> nameList = new ArrayList<String>();
		public int getLastPosition() {
			return lastPosition;
		}
		public FragmentEventServiceBean setLastPosition(int lastPosition) {
			this.lastPosition = lastPosition;
			return this;
		}
		public int getBeforChangedViewpagerPosition() {
			return beforChangedViewpagerPosition;
		}
		public FragmentEventServiceBean setBeforChangedViewpagerPosition(int beforChangedViewpagerPosition) {
			this.beforChangedViewpagerPosition = beforChangedViewpagerPosition;
			return this;
		}
		public boolean getIsCallOnPause() {
			return isCallOnPause;
		}
		public FragmentEventServiceBean setIsCallOnPause(boolean isCallOnPause) {
			this.isCallOnPause = isCallOnPause;
			return this;
		}
		public String getCurrentName() {
			return currentName;
		}
		public FragmentEventServiceBean setCurrentName(String currentName) {
			this.currentName = currentName;
			return this;
		}
		public String getLastName() {
			return lastName;
		}
		public FragmentEventServiceBean setLastName(String lastName) {
			this.lastName = lastName;
			return this;
		}
		public ArrayList<String> getNameList() {
			return nameList;
		}
		public FragmentEventServiceBean setNameList(ArrayList<String> nameList) {
			this.nameList = nameList;
			return this;
		}
		public int getViewPagerDefaultPosition() {
			return viewPagerDefaultPosition;
		}
		public FragmentEventServiceBean setViewPagerDefaultPosition(int viewPagerDefaultPosition) {
			this.viewPagerDefaultPosition = viewPagerDefaultPosition;
			return this;
		}
		public boolean isStateItemFirst() {
			return stateItemFirst;
		}
		public FragmentEventServiceBean setStateItemFirst(boolean stateItemFirst) {
			this.stateItemFirst = stateItemFirst;
			return this;
		}
	}
	

}
