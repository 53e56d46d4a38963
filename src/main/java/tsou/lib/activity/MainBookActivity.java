/*
 * Shows the user's bookings in an XListView, fetching each page on a TaskManager worker and
 * handing results back to the main thread through mHandler. setListData puts the list URL into the
 * static httpUrl. BookListTask copies that URL when it is built, appends the adapter's page index,
 * parses the JSON into list and posts a message code. A long press offers deletion: Book_DelTask
 * records the row in item and the raw reply in deleteCode, and the handler reads both to drop the
 * row. isLoading is set before a list request and cleared by every handler message, so onLoadMore
 * does not start a second request meanwhile.
 */
package tsou.lib.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import luki.base.AppException;

import org.json.JSONArray;
import org.json.JSONObject;

import tsou.lib.R;
import tsou.lib.adapter.MainBookAdapter;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.BookBean;
import tsou.lib.config.TypeConstant;
import tsou.lib.task.Task;
import tsou.lib.task.TaskManager;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Utils;
import tsou.widget.XListView;

//我的预约
public class MainBookActivity extends TsouProtocolActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener {

	/**
	 * Message codes that the tasks post to mHandler; 1000, used for an empty reply, has no
	 * constant.
	 */
	public final static int NEWSLISTBEAN_DATA_END = 1001;
	public final static int DELETE_DATA_END = 1003;
	/** Sent when the booking list could not be read. */
	public final static int LOAD_ERROR = 1002;

	boolean isRefresh = true;
	boolean isFirstRun = true;
	
	/**
	 * Created in initView; it also supplies the page index for each list request and the rows that
	 * a delete reads by position.
	 */
	private MainBookAdapter mAdapter = null;
	
	/**
	 * Filled by parseJson on the worker thread and never cleared, so each page's beans are
	 * appended after earlier ones before the whole list goes to the adapter.
	 */
	private List<BookBean> list = new ArrayList<BookBean>();
	/**
	 * Static and shared by the list and delete requests; each task copies it in its field
	 * initializer, so it must be set just before the task is built.
	 */
	public static String httpUrl;
	/**
	 * Raw text of the last delete reply, written by Book_DelTask on its worker thread and read by
	 * mHandler.
	 */
	private String deleteCode;
	/**
	 * Row to remove after a successful delete; -100 means no delete task has been created yet.
	 */
	private int item = -100;
	
	private XListView mXListView;
	
	
	private boolean isLoading = false;
	/**
	 * Created on the main thread; every message clears isLoading, then closes the progress dialog
	 * and the load-more footer whatever the outcome.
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
			// Posted by BookListTask when the reply is null, empty or "[]".
			case 1000:
				mToastShow.show(R.string.not_data);
				break;
			case LOAD_ERROR:
				mToastShow.show();
				break;
			case DELETE_DATA_END:	
				// The delete response is compared as raw text: "0" (also set when the request
				// fails) shows an error, "1" removes the row, and any other reply only closes the
				// dialog.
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
		
		// Starts the first page request only after initView, because the handler and the task both
		// use mAdapter and mXListView.
		setListData();
		
	}

	/**
	 * Requests the next page. Without a connection it only shows a toast, and isLoading stays
	 * false.
	 */
	public void setListData(){
		
		if (Utils.isConnect(mContext)) {
			Utils.onCreateDialog(this);
			httpUrl = mServersPort.Book_List();
			// Set before submitting so onLoadMore ignores further pulls until mHandler gets the
			// reply.
			isLoading = true;
			TaskManager.getInstance().submit(new BookListTask(Task.TASK_PRIORITY_HEIGHT));
		} else {
			mToastShow.show();
		}
		
	}
	
	//解析预约列表
	private void parseJson(String jsonStr) {
		// Each array element must hold "info", "order" and "values"; a missing key or wrong type
		// throws, the catch ends parsing, beans already added stay in list and the current one is
		// dropped.
		try {
			JSONArray array = new JSONArray(jsonStr);
		    for(int i=0; i<array.length(); i++) {
		    	BookBean bean = new BookBean();
		    	JSONObject object = array.getJSONObject(i);	
		    	JSONObject infoObj = object.getJSONObject("info");
		    	JSONObject orderObj = object.getJSONObject("order");
		    	JSONArray array1 = object.getJSONArray("values");
		    	// values holds channel/value pairs: only the titles 地址, 备注 and 预订时间 are copied,
		    	// into add, note and time, with the literal text "null" replaced by 暂无信息; a
		    	// missing title leaves that field unset.
		    	for(int j = 0;j<array1.length();j++)
		    	{
		    		JSONObject object1 = array1.getJSONObject(j);	
		    		JSONObject bookChannelObj = object1.getJSONObject("bookChannel");
		    		JSONObject valueObj = object1.getJSONObject("value");
		    		if(bookChannelObj.getString("title").equals("地址"))
		    		{
		    			if(valueObj.getString("content").equals("null"))
		    			{
		    				bean.setAdd("暂无信息");
		    			}else
		    			{
		    				bean.setAdd(valueObj.getString("content"));
		    			}		    			
		    		}
		    		if(bookChannelObj.getString("title").equals("备注"))
		    		{
		    			if(valueObj.getString("content").equals("null"))
		    			{
		    				bean.setNote("暂无信息");
		    			}else
		    			{
		    				bean.setNote(valueObj.getString("content"));
		    			}		    			
		    		}
		    		if(bookChannelObj.getString("title").equals("预订时间"))
		    		{
		    			if(valueObj.getString("content").equals("null"))
		    			{
		    				bean.setTime("暂无信息");
		    			}else
		    			{
		    				bean.setTime(valueObj.getString("content"));
		    			}		    			
		    		}	
		    	}
		    	bean.setTitle(infoObj.getString("title"));
		    	bean.setTel(infoObj.getString("tel"));
		    	bean.setName(orderObj.getString("realname"));
		    	bean.setBookid(orderObj.getString("bookid"));
		    	bean.setBooksn(orderObj.getString("booksn"));
		    	
		    	// Status 0, 1 and 2 map to labels, for example 1 gives 已确认; any other number
		    	// leaves status unset.
		    	if(orderObj.getInt("status") == 0)
		    	{
		    		bean.setStatus("待确认");
		    	}else if(orderObj.getInt("status") == 1)
		    	{
		    		bean.setStatus("已确认");
		    	}else if(orderObj.getInt("status") == 2){
		    		bean.setStatus("已完成");
		    	}
		    	list.add(bean);
		    }
		} catch (Exception e) {
		   e.printStackTrace();
		}
	}
	
	/**
	 * 初始化 View 操作
	 */
	private void initView() {
		
		// The left header button is hidden when this activity runs inside a parent activity and
		// shown when it stands alone.
		if(getParent()!=null){
			mMainLeftView.setVisibility(View.GONE);
		} else {
			mMainLeftView.setVisibility(View.VISIBLE);
		}
		mMainTitleView.setText(R.string.my_book);
		
		mXListView = (XListView) this.findViewById(R.id.xListView);
		mXListView.setOnItemLongClickListener(this);
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(this);
		mAdapter=new MainBookAdapter(getBaseContext());
		mXListView.setAdapter(mAdapter);
	}


	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Builds a detail-page Intent from the row: id, position, type and title go into extras,
		// and ExtraPageURL gets a page prefix chosen by type.
		BookBean bean = mAdapter.getList().get(position);

		String type = bean.getInfotype();
		//判断区域
        String page_url=null;  
        Intent intent=new Intent();  
        intent.putExtra("ExtraID", bean.getInfoid());//对应的id  
        intent.putExtra("ExtraCount", position);//记载条目数  
        intent.putExtra("ExtraType", bean.getInfotype());//当前栏目，新闻，供求...  
        intent.putExtra("ExtraShareTitle", bean.getInfoTitle());//分享时的标题  
        intent.putExtra("ExtraTitle", R.string.detail_info);//Activiyt顶部的标题显示 
        
        //判断url  
        if(TypeConstant.NEWS.equals(type)||TypeConstant.IMAGE.equals(type)){  
             //如果是新闻或者图片  
             page_url="News_Page?id=";  
        }else if(TypeConstant.COMPANY.equals(type)){  
            page_url="Company_Page?id=";  
        }else if(TypeConstant.PRODUCT.equals(type)){  
            page_url="Pro_Page?id=";  
        }else if(TypeConstant.NEEDS.equals(type)){  
            page_url="Needs_Page?id=";  
        }
    
        // page_url stays null for any type other than news, image, company, product and needs.
        intent.putExtra("ExtraPageURL", page_url);//获取详情页的网址  
        
        
        Class<? extends Activity> clazz = TsouDetailsActivity.class;
		// Tries a class named tsou.activity.Details followed by the type as returned by
		// HelpClass.firstLetterToUpper; any exception, such as no such class, keeps
		// TsouDetailsActivity.
		try {
			clazz = (Class<? extends Activity>) Class.forName("tsou.activity.Details" + HelpClass.firstLetterToUpper(type));
		} catch (Exception e) {
		}
		intent.setClass(this, clazz);
		startActivity(intent);
		
	}

	@Override
	public void onLoadMore() {
		// Skips the request while a list load is pending, so repeated pulls do not queue duplicate
		// page requests.
		if(!isLoading){
			setListData();
		}
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		
		 // The delete button starts the request; the neutral button only closes the dialog.
		 AlertDialog.Builder b=new AlertDialog.Builder(MainBookActivity.this).setTitle("取消").setMessage(R.string.delete_data);  
	     b.setPositiveButton(R.string.del_list,new DialogInterface.OnClickListener(){  
	    		
	    	@Override
	   			public void onClick(DialogInterface dialog, int whichButton) { 
	   				// Reads the row at the saved position and shares httpUrl with the list
	   				// request; each task reads it when it is made.
	   				if (Utils.isConnect(mContext)) {
	   					String id = mAdapter.getList().get(position).getBookid();
	   					String sn = mAdapter.getList().get(position).getBooksn();
	   					httpUrl = mServersPort.Book_Del(id,sn);
	   					TaskManager.getInstance().submit(new Book_DelTask(Task.TASK_PRIORITY_HEIGHT,position));
	   				} else {
	   					mToastShow.show();
		   		    }
	   				
	   			  dialog.cancel();
	   			  
	   			}  
	   		});  
	    		  b.setNeutralButton(R.string.dialog_cancel, new DialogInterface.OnClickListener(){  
			   			public void onClick(DialogInterface dialog,  
			   			int whichButton) {  
	   			    	 dialog.cancel();  
	   				
	   				}  
	   			});  
	    		    b.show();
	   	
			// Returning false leaves the long press marked as not handled.
			return false;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.main_left_img) {
			finish();
		}
	}
	
	/**
	 * Fetches one page from the httpUrl captured at construction plus the adapter's page index. A
	 * reply other than null, "" or "[]" is parsed into list and posts NEWSLISTBEAN_DATA_END.
	 * parseJson catches its own errors, so only an AppException from the fetch posts LOAD_ERROR.
	 */
	class BookListTask extends Task {
		private final String url = httpUrl;

		public BookListTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			
			try {
				String newsListString = mProtocol.getJsonData(url+mAdapter.getPageIndex());
				if (null != newsListString && !newsListString.equals("") && !newsListString.equals("[]")) {
	                parseJson(newsListString);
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
	 * The constructor sets item on the calling thread, so the row is known before the reply
	 * arrives. A failed request stores "0" so the handler shows the delete error.
	 */
	class Book_DelTask extends Task {
		private final String url = httpUrl;

		public Book_DelTask(int priority,int position) {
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
