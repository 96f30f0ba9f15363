/*
 * Drives an endlessly looping banner ViewPager with a row of indicator dots. The pager is told it
 * has Integer.MAX_VALUE pages. Each page index is reduced modulo the item count: getPosition picks
 * the banner bean, and getPosition1 picks the cached TextView slot for that page. setData installs
 * the beans, rebuilds the dots and starts or stops auto-rotation, and setDefaultItem moves the
 * pager near the middle. Auto-rotation posts a Runnable on the pager every 3000 ms while isScroll
 * is set, and touches pause it until the finger lifts.
 */
package com.wp.common.ui.adapters;

import com.wp.common.R;
import com.wp.common.common.Constants;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBBannerBean;
import com.wp.common.net.core.async.SyncBitmap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Describe 头部banner滚动器
 */
public class BannerPagerAdapter extends PagerAdapter implements OnPageChangeListener  {
	//Banner滚动器
	private ArrayList<DbXBBannerBean>	itemObjects = new ArrayList<DbXBBannerBean>();		//banner广告列表
	/**
	 * Holds one dot per banner item and is rebuilt by setData; dot i is highlighted when the
	 * current page maps to item i.
	 */
	private Button[] iconImages = null;												//选择某行的小图标
	private LayoutInflater inflater ;
	private Context context = null;
	private SyncBitmap syncBitmap;
	private Bitmap loadingBitmap;
	private LinearLayout viewPoints ;			//指示的灰点
	ViewPager viewPager;
	private int pWidth;
	private int	margin;

	public BannerPagerAdapter(Context context,ViewPager viewPager,LinearLayout viewPoints) {
		this.context = context;
		this.viewPager = viewPager;
		this.viewPoints = viewPoints;
		syncBitmap = SyncBitmap.create(context);
		inflater = LayoutInflater.from(context);
		Resources r = context.getResources();
		// Decoded once and passed as both bitmap arguments to every network image load in
		// instantiateItem.
		loadingBitmap = BitmapFactory.decodeStream(r.openRawResource(R.drawable.banner_default));
		pWidth =(int)r.getDimension(R.dimen.banner_point_width);
		// Each dot is pWidth square with this margin on both sides, e.g. a width of 10 px gives 10
		// * 1 / 3 = 3 px after integer division.
		margin = pWidth * 1/3;
		viewPager.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					//按下屏幕停止滚动
					stopScroll();
					break;
				case MotionEvent.ACTION_MOVE:
					//滑动时停止滚动
					stopScroll();
					break;
				case MotionEvent.ACTION_UP:
					//抬起屏幕继续滚动
					startScroll();
					break;

				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the ViewPager still performs the
				// swipe itself.
				return false;
			}
		});
	}

	/* 获得当前的坐标 
	 * @see android.support.v4.view.PagerAdapter#getItemPosition(java.lang.Object) 
	 */  
	@Override  
	public int getItemPosition(Object object) {  
		// POSITION_NONE makes the pager discard and re-instantiate every page on
		// notifyDataSetChanged, so data from setData replaces pages already shown.
		return POSITION_NONE;
	}  

	/* 
	 * @see android.support.v4.view.PagerAdapter#getCount() 
	 */  
	@Override  
	public int getCount() {

		// The near-unbounded page count gives the looping effect; real indices come from
		// getPosition and getPosition1.
		return Integer.MAX_VALUE;
	}  

	/* 
	 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object) 
	 */  
	@Override  
	public boolean isViewFromObject(View view, Object obj) {  
		return view == obj;
	}  

	/* 
	 * 对元素进行实例化 
	 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.View, int) 
	 */  
	@Override
	public Object instantiateItem(View container, int position) { 
		//获取当前加载图片的坐标
		int position1 = getPosition1(position);
		// For example, with 2 beans, page 5 shows bean 5 % 2 = 1 in cached view slot 5 % 3 = 2.
		final int positionItem = getPosition(position) ;  
		DbXBBannerBean bean = null;
		String backImg = null;
		String url = null;
		// With no data the bean stays null, so the page shows the default banner drawable and a
		// click reports a null bean.
		if(itemObjects!=null&&itemObjects.size()>0){
			//获取当前的图片资源
			bean = itemObjects.get(positionItem);
			if(bean!=null){
				backImg = bean.getImg();
				url = bean.getUrl();  
			}
		}
		// Views are cached by slot, not by page, so a list of one or two beans still gets three
		// distinct views for the current page and its neighbours.
		TextView imageView = imageViews.get(position1);
		if(imageView == null ){
			imageView = (TextView) inflater.inflate(R.layout.ui_banner_imageview, null);
			imageView.setTag(position1);
			imageViews.put(position1, imageView);
		}

		((ViewPager) container).removeView(imageView);
		// A fresh listener on each call binds the click to the bean this page now shows, not the
		// one the cached view showed before.
		imageView.setOnClickListener(new BannerPagerAdapterClickListener(this,positionItem,bean));

		//初始化图片资源
		if(bean==null||TextUtils.isEmpty(backImg)){
			imageView.setBackgroundResource(R.drawable.banner_default);
		}else{
			// Relative image paths are joined to Constants.SERVER plus /maintain; values starting
			// with http are used as given.
			if(!backImg.startsWith("http"))			//如果不是网络地址则需要加上前缀
				backImg =  Constants.SERVER + "/maintain" + backImg;
			
			//加载网络图片
			syncBitmap.display(imageView, backImg, loadingBitmap, loadingBitmap);
		}
		((ViewPager) container).addView(imageView);

		return imageView;
	}  

	/*
	 * 销毁元素 
	 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.View, int, java.lang.Object) 
	 */ 
	@Override
	public void destroyItem(View container, int position, Object object) {  
	}  

	
	//自动轮播
	Runnable action = new Runnable(	) {
		
		@Override
		public void run() {
			// Advances one page and reposts itself, forming a 3000 ms loop that lasts until
			// stopScroll clears isScroll and removes the pending post.
			if(isScroll){
				viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
				viewPager.postDelayed(action, delayMillis);
			}
		}
	};

	/**
	 * Maps a slot from getPosition1 to its reusable banner view; keys run 0..2 for up to two beans
	 * or 0..count-1 otherwise, and entries are never removed.
	 */
	private HashMap<Integer, TextView>	imageViews = new HashMap<Integer, TextView>();

	public OnPageSelected getOnPageSelected() {
		return onPageSelected;
	}

	/**
	 * Despite its name, this callback is invoked on banner clicks by
	 * BannerPagerAdapterClickListener, not on page changes.
	 */
	public void setOnPageSelected(OnPageSelected onPageSelected) {
		this.onPageSelected = onPageSelected;
	}

	//滚动器
	OnPageSelected	onPageSelected = null;	//点击页面时的回调

	/**
	 * @Describe banner选中的接口函数定义
	 */
	public interface OnPageSelected {
		/**
		 * 点击页面时的返回事件，主要为了获取数据对象
		 * @param selectItem			选中的项
		 * @param object				选中的数据对象
		 */
		void onSelected(int selectItem,Object object) ;
		
	}

	/* 
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int) 
	 */  
	@Override  
	public void onPageScrolled(int arg0, float arg1, int arg2) {  
	}  

	/* 
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int) 
	 */  
	@Override  
	public void onPageSelected(int arg0) {  
		// For example, with 4 beans, page 1073741821 selects item 1, so dot 1 gets bindot_hl and
		// the other dots get bindot.
		int	selectItem = getPosition(arg0);
		
				if(iconImages!=null){
					for ( int i = 0; i < iconImages.length; i++) {  
						if(i != selectItem){  
							iconImages[i].setBackgroundResource(R.drawable.bindot);  
						}else{  
							iconImages[i].setBackgroundResource(R.drawable.bindot_hl);  
						}  
					}  
				}
	}  

	/* 
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int) 
	 */  
	@Override  
	public void onPageScrollStateChanged(int arg0) {  
	}  

	/**
	 * 设置数据
	 * @param datas
	 */
	public void setData(ArrayList<DbXBBannerBean>	datas){
		if(itemObjects!=null){
			int realCount= itemObjects.size();			//上一次显示的项目个数
		}
		if(datas!=null){
			// The adapter keeps the caller's list; a null argument keeps the previous data and
			// dots.
			itemObjects = datas;
			iconImages = new Button[itemObjects.size()];
			viewPoints.removeAllViews();
			//生成图标列表
			int pos = getPosition(viewPager.getCurrentItem());
			pos	= pos >= iconImages.length ? iconImages.length - 1 : pos;
			for (int i = 0; i < iconImages.length; i++) {  
				Button button = new Button(context);  
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pWidth, pWidth);  
				layoutParams.rightMargin = margin;  
				layoutParams.leftMargin = margin;  
				button.setLayoutParams(layoutParams);  
				iconImages[i] = button;  
				//初始化圆点进行状态图片的设置
				if (i == pos) {  
					button.setBackgroundResource(R.drawable.bindot_hl);  
				} else {  
					button.setBackgroundResource(R.drawable.bindot);  
				}
				viewPoints.addView(button);

			}
			// Through POSITION_NONE, this forces every page to rebuild with the new beans.
			notifyDataSetChanged();
		}
		// A single banner never rotates, and null data also stops rotation.
		if(datas != null && datas.size() > 1)
		{
			//开始同步滚动
			startScroll();
		}else{
			//停止滚动
			stopScroll();
		}
	}


	/**
	 * 获取实际点击的对象
	 * 逻辑处理
	 * @param position
	 * @return
	 */
	private int getPosition(int position){
		// Zero or one bean always maps to index 0; otherwise the index is the page modulo the
		// count.
		if(itemObjects==null||itemObjects.size()<=1){
			return 0;
		}
		if(itemObjects!=null&&itemObjects.size()>1){
			position %= itemObjects.size();

			return position;
		}
		return 0;
	}

	/**
	 * 获取实际点击的对象
	 * 逻辑处理
	 * @param position
	 * @return
	 */
	private int getPosition1(int position){
		// For one bean, pages map to slots 0, 1 and 2, which all show bean 0; an empty list maps
		// every page to slot 0.
		if(itemObjects!=null&&itemObjects.size()>0){
			//图片不超过两幅时按3页循环，这样可以左右滑动
			if(itemObjects.size()<=2){
				position %= 3;
			}else{
				position %= itemObjects.size();
			}

			return position;
		}
		return 0;
	}

	/**
	 * 获取实际的图片个数
	 * @return
	 */
	private int getRealCount(){
		if(itemObjects!=null&&itemObjects.size()>0){
			return itemObjects.size();
		}
		return 0;
	}

	/**
	 * Set by startScroll and cleared by stopScroll; the rotation runnable checks it before
	 * advancing.
	 */
	boolean isScroll = false;

	//滑动归位
	public void setDefaultItem(){
		// For example, with 4 beans, 1073741823 - 1073741823 % 4 = 1073741820. That page maps to
		// bean 0 and leaves about a billion pages of swipe room in each direction.
		if(itemObjects.size() > 1)
		{
			int n = (Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2 % itemObjects.size()));
			viewPager.setCurrentItem(n);
		}else{
			int n = Integer.MAX_VALUE / 2;
			viewPager.setCurrentItem(n);
		}
	}

	//轮播间隔3秒
	private final long delayMillis = 3000;
	/**
	 * 开始滚动
	 */
	public void startScroll()
	{

		// There is nothing to rotate with one or zero beans, so any pending post is cancelled
		// instead.
		if(itemObjects == null || itemObjects.size() <= 1)
		{
			stopScroll();
			return;
		}
		//等待3秒后继续滚动
		viewPager.removeCallbacks(action);
		viewPager.postDelayed(action, delayMillis);
		isScroll = true;
	}

	/**
	 * 结束滚动
	 */
	public void stopScroll()
	{
		isScroll = false;
		viewPager.removeCallbacks(action);
	}
}
