/*
 * Abstract base for simple list screens: it fills the hosting activity's title and optional action
 * button, holds the list items, and shows or hides an empty-state view as the data changes.
 * Subclasses supply getView and pass items in through setData.
 */
package com.wp.common.ui.adapters;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wp.common.R;
import com.wp.common.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单列表适配器
 */
public abstract class SimpleAdapter extends BaseAdapter
{


	/**
	 * Never null after setData, which swaps a null list for an empty one.
	 */
	public List<?> listBeans = new ArrayList<>();


    protected LayoutInflater inflater;

	public BaseActivity activity;
	protected Resources resouce;

	protected View emptyView;
    protected TextView add;

	public SimpleAdapter(
			BaseActivity activity,
			String title,
			String addTitle,
			View.OnClickListener clickListener
	)
	{
		super();
		this.activity = activity;

		// These views are looked up in the activity and may be absent; each is used only when it
		// is found.
		this.emptyView = activity.findViewById(R.id.empty);
        TextView titleView = (TextView) activity.findViewById(R.id.titleNameTextView);
		if (!TextUtils.isEmpty(title)&&titleView!=null ){
			titleView.setText(title);
		}
        // The button is made visible when it has a label or a listener; otherwise it keeps the
        // visibility set in the layout.
        add = (TextView) activity.findViewById(R.id.edit);
		if (add!=null){
			add.setOnClickListener(clickListener);
			if (!TextUtils.isEmpty(addTitle)){
				add.setText(addTitle);
				add.setVisibility(View.VISIBLE);
			}
			if (clickListener!=null){
				add.setVisibility(View.VISIBLE);
			}
		}

		inflater = LayoutInflater.from(activity);
		resouce = activity.getResources();
	}

	/**
	 * Visible only for a null or empty list.
	 */
	private void showEmptyView(){
		if (emptyView!=null){
			if (listBeans==null||listBeans.size()<=0){
				emptyView.setVisibility(View.VISIBLE);
			}else{
				emptyView.setVisibility(View.GONE);
			}
		}
	}



    @Override
    public int getCount()
    {
        return listBeans==null?0:listBeans.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself when the list is null.
        return listBeans==null?position:listBeans.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

	/**
	 * A null list clears the items; the empty view is updated after the list is refreshed.
	 */
	public void setData(List<?> result)
	{
		if (result!=null){
			this.listBeans = result;
		}else{
			this.listBeans = new ArrayList<>();
		}
		notifyDataSetChanged();
		showEmptyView();
	}


}
