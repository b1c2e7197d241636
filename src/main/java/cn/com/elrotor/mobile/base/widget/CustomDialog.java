/*
 * Shows a bottom sheet that lists the caller's strings and highlights the selected row. A tap
 * records the position and redraws the list so the highlight moves; the callback gets the position
 * 100 ms later, so the new highlight is drawn first. The dialog does not dismiss itself after a
 * pick, and a touch outside cancels it.
 */
package cn.com.elrotor.mobile.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.R;
import cn.com.elrotor.mobile.base.util.IDialogCallback;

public class CustomDialog extends Dialog {
	private Context mContext;
	private String []array;
	private IDialogCallback listener;
	/**
	 * Row highlighted when the list first shows; a value outside the array highlights no row.
	 */
	private int mDefaultSelectionPosition = 0;

	public CustomDialog(Context context, String []array,IDialogCallback listener) {
		super(context, R.style.custom_dialog);
		setCanceledOnTouchOutside(true);
		this.mContext = context;
		this.array = array;
		this.listener = listener;
	}
	
	public CustomDialog(Context context, String []array,IDialogCallback listener,int position) {
		super(context, R.style.custom_dialog);
		setCanceledOnTouchOutside(true);
		this.mContext = context;
		this.array = array;
		this.listener = listener;
		this.mDefaultSelectionPosition=position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
		// Bottom gravity plus full width and wrapped height anchor the list to the screen's lower
		// edge.
		getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setWindowAnimations(R.style.dialog_animation);
        initWidget();
    }
	
	private ListView mListView;
	private CustomDialogAdapter adapter;
	private void initWidget(){
		mListView = (ListView)findViewById(R.id.custom_dialog_list);
		adapter = new CustomDialogAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(mOnItemClickListener);
	}
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {  
		@Override  
		public void onItemClick(AdapterView<?> parent, View view, final int position,  
				long id) {  
			mDefaultSelectionPosition = position;
			adapter.notifyDataSetChanged();
			// The delay lets the redrawn highlight appear before the callback reacts.
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(listener!=null){
						// Reads the field when the delayed code runs, so two taps within 100 ms
						// both report the later position.
						listener.onItemClick( mDefaultSelectionPosition);
					}
				}
			}, 100);
		}  
	};  

	private class CustomDialogAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// array must be non-null, since its length sets the row count.
			return array.length;
		}

		@Override
		public Object getItem(int pos) {
			return array[pos];
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Reuses recycled rows; the Holder tag saves a findViewById on each bind.
			if (convertView == null)
			{
				holder = new Holder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog_item, null);
				holder.tvName = (TextView) convertView.findViewById(R.id.custom_dialog_item_name);
				convertView.setTag(holder);
			}
			else
			{
				holder = (Holder) convertView.getTag();
			}
			holder.tvName.setText(array[position]);
			// Each bind resets the color, so a recycled row never keeps a stale highlight.
			if(position == mDefaultSelectionPosition){
				holder.tvName.setTextColor(mContext.getResources().getColor(R.color.appColor));
			}else{
				holder.tvName.setTextColor(mContext.getResources().getColor(R.color.text_normal));
			}
			return convertView;
		}


		private class Holder {
			private TextView tvName;
		}
	}
}
