/*
 * Shows the user's favourites in an XListView, loading pages on a TaskManager worker and applying
 * the results on the main thread through mHandler. CollectListTask copies httpUrl when built and
 * fetches it plus the adapter's page index. It replaces list with the Gson-decoded CollectBean
 * array and posts a message code. Tapping a row opens a detail screen chosen by its type through
 * Skip. A long press offers deletion, where Fav_DelTask stores the row in item and the raw reply
 * in deleteCode for the handler. isLoading is set before each list request and cleared by every
 * handler message, and onLoadMore checks it before loading again.
 */
package tsou.lib.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import luki.base.AppException;

import tsou.lib.R;
import tsou.lib.adapter.MainCollectionAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.CollectBean;
import tsou.lib.config.TypeConstant;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.Skip;
import tsou.lib.util.Utils;
import tsou.widget.XListView;

//我的收藏
public class  MainCollectionActivity extends TsouProtocolActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener {

	/**
	 * Message codes posted by the tasks; 1000 marks an empty reply and has no constant.
	 */
	public final static int NEWSLISTBEAN_DATA_END = 1001;
	public final static int DELETE_DATA_END = 1003;
	/** Sent when the favourites list could not be read. */
	public final static int LOAD_ERROR = 1002;

	boolean isRefresh = true;
	boolean isFirstRun = true;
	
	private MainCollectionAdapter mAdapter = null;
	
	/**
	 * Replaced, not appended, on every successful page load, and handed whole to the adapter.
	 */
	private List<CollectBean> list = new ArrayList<CollectBean>();
	private String httpUrl;
	/**
	 * Raw text of the last delete reply, written on the worker thread and read by mHandler.
	 */
	private String deleteCode;
	/**
	 * Row to remove after a successful delete; -100 means no delete has been started.
	 */
	private int item = -100;
	
	private XListView mXListView;
	
	
	private boolean isLoading = false;
	/**
	 * Runs on the main thread. It always resets isLoading and closes the dialog and the load-more
	 * footer.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isLoading = false;
			switch (msg.what) {
			case NEWSLISTBEAN_DATA_END:
				mAdapter.refresh(list);
				
				break;
			// Posted by CollectListTask when the reply is null, empty or "[]".
			case 1000:
				mToastShow.show(R.string.not_data);
				break;
			case LOAD_ERROR:
				mToastShow.show();
				break;
			case DELETE_DATA_END:	
				// Only "0" or "1" in the response changes anything; a failed request counts as "0".
				// On "1" the row is removed locally, and the list is not reloaded.
				if("0".equals(deleteCode))
				{
					mToastShow.show(R.string.delete_error);
				}else if("1".equals(deleteCode))
				{
					if(item != -100)
					{
						mAdapter.getList().remove(item);
						mAdapter.notifyDataSetChanged();
					}
				}	
				break;
			default:
				break;
			}
			Utils.onfinishDialog();
			mXListView.stopLoadMore();
		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main_collection);
		
		initView();
		
		setListData();
		
	}

	/**
	 * Without a connection only a toast is shown and isLoading stays false, so a later pull can
	 * try again.
	 */
	public void setListData(){
		if(Utils.isConnect(mContext)){
            
			Utils.onCreateDialog(this);
			// Shares httpUrl with the delete request; each task reads it when it is made.
			httpUrl = mServersPort.Fav_List();
			isLoading = true;
			TaskManager.getInstance().submit(new CollectListTask(Task.TASK_PRIORITY_HEIGHT));
		} else {
			mToastShow.show();
		}
	}
	
	/**
	 * 初始化 View 操作
	 */
	private void initView() {
		
		if(getParent()!=null){
			mMainLeftView.setVisibility(View.GONE);
		} else {
			mMainLeftView.setVisibility(View.VISIBLE);
		}
		mMainTitleView.setText(R.string.collection_title);
		
		mXListView = (XListView) this.findViewById(R.id.xListView);
		mXListView.setOnItemLongClickListener(this);
		mXListView.setPullLoadEnable(true);
		mXListView.setOnItemClickListener(this);
		mXListView.setXListViewListener(this);
		mAdapter=new MainCollectionAdapter(getBaseContext());
		mXListView.setAdapter(mAdapter);
	}


	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter's current list, and the bean itself is passed on as the
		// item.
		CollectBean bean = mAdapter.getList().get(position);
		
		skip(bean.getInfoid(), bean.getInfotype(), "", bean, bean.getUid());
		
	}
	
	/**
	 * Calls the Skip method that matches mType. From onItemClick, mTypeID is always "". A type not
	 * among the eight checked opens nothing.
	 */
	private void skip(String mChid,String mType,String mTypeID,TsouBean item,String uid) {

		Skip skip = new Skip(mContext);
		if (TypeConstant.NEWS.equals(mType)) {
			skip.skipToNewsContentActivity(mChid, mType, mTypeID, "",item);
		} else if (TypeConstant.NEEDS.equals(mType)) {
			// Only the needs screen also receives the uid.
			skip.skipToNeedsContentActivity(mChid, mType, mTypeID, "",item,null,uid);
		} else if (TypeConstant.COMPANY.equals(mType)) {
			skip.skipToCompanyContentActivity(mChid, mType, mTypeID, "",item,null);
		} else if (TypeConstant.PRODUCT.equals(mType)) {
			skip.skipToProductContentActivity(mChid, mType, mTypeID, "",item,null);
		} else if (TypeConstant.GROUP.equals(mType)) {
			skip.skipToGroupContentActivity(mChid, mType, mTypeID, "",item,null);
		} else if (TypeConstant.SHOW.equals(mType)) {
			skip.skipToShowContentActivity(mChid, mType, mTypeID, "",item,null);
		} else if(TypeConstant.IMAGE.equals(mType)) {
			skip.skipToImageContentActivity(mChid, mType, mTypeID, "",item,null);			
		}else if (TypeConstant.BLOG.equals(mType)) {
            skip.skipToBlogContentActivity(mChid, mType, mTypeID, "", item,null);
        }
	}
	
	@Override
	public void onLoadMore() {
		// Ignores load-more while a list request is pending.
		if(!isLoading){
			setListData();
		}
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		
		 AlertDialog.Builder b=new AlertDialog.Builder(MainCollectionActivity.this).setTitle("删除").setMessage("是否删除当前数据？");  
	     b.setPositiveButton("删除",new DialogInterface.OnClickListener(){  
	    		
	    	@Override
	   			public void onClick(DialogInterface dialog, int whichButton) { 
	   				if (Utils.isConnect(mContext)) {
	   					// Deletes by the row's id, read from the adapter at the long-pressed
	   					// position when the button is tapped.
	   					String id = mAdapter.getList().get(position).getId();
	   					httpUrl = mServersPort.Fav_Del(id);
	   					TaskManager.getInstance().submit(new Fav_DelTask(Task.TASK_PRIORITY_HEIGHT,position));
	   				} else {
	   					mToastShow.show();
		   		    }
	   				
	   			  dialog.cancel();
	   			  
	   			}  
	   		});  
	    		  b.setNeutralButton("取消", new DialogInterface.OnClickListener(){  
			   			public void onClick(DialogInterface dialog,  
			   			int whichButton) {  
	   			    	 dialog.cancel();  
	   				
	   				}  
	   			});  
	    		    b.show();
	   	
			// The press is used up here, so it does not also open the item.
			return true;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.main_left_img) {
			finish();
		}
	}
	
	/**
	 * The list is cleared before the decoded page is added, so it holds only the latest reply. An
	 * AppException from the fetch posts LOAD_ERROR.
	 */
	class CollectListTask extends Task {
		private final String url = httpUrl;

		public CollectListTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			
			try {
				String newsListString = mProtocol.getJsonData(url+mAdapter.getPageIndex());
				if (null != newsListString && !newsListString.equals("") && !newsListString.equals("[]")) {
	                // The TypeToken keeps the generic element type, so Gson builds CollectBean
	                // objects for the list.
	                Type listType=new TypeToken<ArrayList<CollectBean>>(){}.getType();
    				Gson gson=new Gson();
    				list.clear();
    				list.addAll((Collection<? extends CollectBean>) gson.fromJson(newsListString, listType));
					mHandler.sendEmptyMessage(NEWSLISTBEAN_DATA_END);
				} else {
					mHandler.sendEmptyMessage(1000);
				}
			} catch (AppException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(LOAD_ERROR);
			}
		}
	}
	
	/**
	 * The constructor records the position in item on the calling thread. The worker stores the
	 * raw reply, or "0" on an AppException, and posts DELETE_DATA_END in both cases.
	 */
	class Fav_DelTask extends Task {
		private final String url = httpUrl;

		public Fav_DelTask(int priority,int position) {
			super(priority);
			item = position;
		}

		@Override
		protected void doTask() {
			
			try {
				deleteCode = mProtocol.getJsonData(url);
				mHandler.sendEmptyMessage(DELETE_DATA_END);
			} catch (AppException e) {
				e.printStackTrace();
				deleteCode = "0";
				mHandler.sendEmptyMessage(DELETE_DATA_END);
			}
		}
	}
}
