/*
 * Supplies the guide pages to a ViewPager and keeps the dot indicators in sync with them. initData
 * fills three items with layout ids and builds one dot per item inside the activity's viewPoints.
 * instantiateItem inflates each page once, caches it by position and wires its go_index button to
 * the activity. The page-change callbacks re-highlight the dots and count scroll events on
 * position 3.
 */
package com.norneto.xiuyixiu.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norneto.xiuyixiu.R;

import java.util.ArrayList;
import java.util.HashMap;

class MainPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener{

    final MainNavigateActivity activity;
	private ArrayList<ItemBean> items = new ArrayList<ItemBean>();
	/**
	 * Cache keyed by position. destroyItem only detaches a view, so a page that is revisited gets
	 * its earlier view back with its state.
	 */
	private HashMap<Integer, View> views = new HashMap<Integer, View>();

	private Context context;
	private LayoutInflater inflater;

    /**
     * With px32 at 32 px, margin is 32*1/3 = 10 under integer division, so each dot takes 32 + 10
     * + 10 = 52 px of width.
     */
    private int margin;//每个图片间距

    private int pWidth;//pBtn的宽

    private Button[] iconImages = null;
    /**
     * isEnd counts consecutive onPageScrolled calls resting at position 3 with zero offset. isGo
     * turns true on the call after three such calls, so on the fourth call in a row.
     */
    private int isEnd = 0;
    private  boolean isGo = false;
	public MainPagerAdapter(MainNavigateActivity activity,Context context) {
	    this.activity = activity;
		this.context = context;
        this.pWidth = (int) context.getResources().getDimension(R.dimen.px32);
        this.margin = pWidth * 1 / 3;
		this.inflater = LayoutInflater.from(context);
	}

    @Override
    public void onPageScrollStateChanged(int p) {
        // Any change in scroll state restarts the count and clears isGo.
        isEnd = 0;
        if(isGo){
            isGo = false;
        }
    }

    @Override
    public void onPageScrolled(int p, float arg1, int arg2) {
        if(isEnd > 2 && p == 3 && arg1 == 0 && arg2 == 0){
            isGo = true;
        }else{
            isGo = false;
        }
        if(p == 3 && arg1 == 0 && arg2 == 0){
            isEnd ++;
        }else{
            isEnd = 0;
        }

    }

    @Override
    public void onPageSelected(int p) {
        isEnd = 0;
        // The null check covers calls made before initData. The selected index gets btn_p_h and
        // all others get btn_p, which matches the initial highlight on dot 0.
        if(iconImages != null){
            for(int i =0; i < iconImages.length; i++){
                if(i != p){
                    iconImages[i].setBackgroundResource(R.drawable.btn_p);
                }else{
                    iconImages[i].setBackgroundResource(R.drawable.btn_p_h);
                }
            }
        }
    }
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		// Finds the page through the position tag set in instantiateItem.
		View view = container.findViewWithTag(Integer.valueOf(position));
		if(view != null){
            ((ViewPager) container).removeView(view);
        }
	}

	@Override
	public int getCount() {
		return items.size();
	}
    public void initData(){
        ItemBean itemBean;
        itemBean = new ItemBean(this);
        itemBean.itemOutId = R.layout.guide_item_pager_act1;
        items.add(itemBean);
        itemBean = new ItemBean(this);
        itemBean.itemOutId = R.layout.guide_item_pager_act2;
        items.add(itemBean);
        itemBean = new ItemBean(this);
        itemBean.itemOutId = R.layout.guide_item_pager_act3;
        items.add(itemBean);
        // One dot per item, so the array indices match the page positions that onPageSelected
        // receives.
        iconImages = new Button[items.size()];
        // Clears earlier dots before adding new ones.
        activity.viewPoints.removeAllViews();
        for(int i=0; i < items.size();i++){
            Button iconImage = new Button(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.width = pWidth;
            params.height = pWidth;
            params.rightMargin = margin;
            params.leftMargin = margin;
            iconImage.setLayoutParams(params);
            iconImages[i] = iconImage;
            if(i == 0){
                iconImage.setBackgroundResource(R.drawable.btn_p_h);
            }else{
                iconImage.setBackgroundResource(R.drawable.btn_p);
            }
            activity.viewPoints.addView(iconImage);
        }
        // Lets the ViewPager pick up the new count of pages.
        notifyDataSetChanged();
    }
	@Override
	public Object instantiateItem(View container, int position) {
		ItemBean item = items.get(position);
		View view = views.get(Integer.valueOf(position));
		if(view == null){
			// Inflated without a parent and tagged with its position, so destroyItem can find it
			// again.
			view = inflater.inflate(item.itemOutId, null);
			view.setTag(Integer.valueOf(position));
			views.put(Integer.valueOf(position), view);
		}
		// Only pages whose layout contains go_index get the activity as their click handler.
		View inter = view.findViewById(R.id.go_index);
		if(inter != null){
			inter.setOnClickListener(activity);
		}
		
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as the key, so identity is enough.
		return arg0 == arg1;
	}
}
