/*
 * Shows a circle's questions as a paged list and lets the user sort it and "same-ask" a question.
 * getUrl builds the request from circleId, the current filter and the user token. Picking an item
 * in QuestionChangeDialog sets state and filter, then refreshes; afterOnSuccessed commits the
 * header label and afterOnFailured restores the prior state. Same-asking runs onClickOther, then
 * sameDialog, then toSameAsk, gated by the remaining count that setAuth supplies. init must run
 * before setAuth, because initItemDialog creates the sameDialog that setAuth retitles.
 */
package com.cyvalia.circle.star;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.circle.star.QuestionChangeDialog.OnCliclItemListener;
import com.cyvalia.circle.star.QuestionChangeDialog.State;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.auth.AuthorizationInfoBean;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.model.question.QuestionInfoBean;
import com.cyvalia.common.model.question.QuestionInfoBeanData;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.GetViewParamsUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.NetworkUtils;
import com.cyvalia.common.utils.QuestionUtils;
import com.cyvalia.common.utils.QuestionUtils.OnSameAnswerListener;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.dialog.CstDialog;
import com.cyvalia.common.widget.dialog.CstDialog.CstDialogOnClickListener;

public class QuestionFragment extends CircleItemBaseFragment<QuestionInfoBeanData, QuestionInfoBean>{
	
	/**
	 * getFilter maps each State to one of these query fragments; POSITIVE and INVERTED differ only
	 * in the asc flag.
	 */
	private final String HOT="filter=hot";
	private final String POSITIVE="filter=bytime&asc=1";
	private final String INVERTED="filter=bytime&asc=0";
	
	
	/**用戶可查看的同問次數*/
	private AuthorizationInfoBean infoBean;
	
	/**
	 * Created without a Looper argument, so it posts to the looper of the thread that constructs
	 * the fragment.
	 */
	private Handler handler=new Handler();
	

	
	/**
	 * Confirmation dialog whose sure button calls toSameAsk; setAuth rewrites its text to include
	 * the remaining count.
	 */
	private CstDialog sameDialog;
	
	/**
	 * Single-button notice, shown by onClickOther when the remaining count is zero or less.
	 */
	private CstDialog dialog;
	
	
	/** 提问切换dialog*/
	private QuestionChangeDialog changeDialog;
	/** 提问切换TextView*/
	private TextView change;
	
	
	/** 默认的状态*/
	private State state=State.HOT;
	/** 切换失败时的状态*/
	private State lastState=State.HOT;
	
	/**刷新用的过滤*/
	private String filter=HOT;
	
	
	/** 是否进行过切换*/
	private boolean isChange;
	
	/** 点列表项时弹出来的dialog*/
	private Dialog itemClickDialog;
	
	/** 当前点击的列表项*/
	private QuestionInfoBean currentItem;
	
	/** 要同问的的问题的id*/
	private String sameQuestionId;
	
	
	
	/**
	 * Shared by the item dialog's three buttons; the cancel button has no case of its own and only
	 * reaches the dismiss at the end.
	 */
	private OnClickListener onClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.question_item_dialog_same:
				if(currentItem!=null){
					// currentItem is null when the last row tap fell outside the list bounds, so
					// nothing opens.
					JumpUtils.toSameQuestionPeopleActivity(getActivity(), currentItem.getQuestionId());
				}
				break;
			case R.id.question_item_dialog_report:
				// Shows a progress state, then reportSuccessRunnable swaps in the success state
				// 500 ms later.
				if(waitDialog!=null){
					waitDialog.show("正在举报...", true,null);
					handler.postDelayed(reportSuccessRunnable, 500);
					waitDialog.delayCancel(500);
				}
				break;
			default:
				
				break;
			}
			// Runs for every button, so each choice closes the bottom dialog.
			itemClickDialog.dismiss();
		}
	};
	
	
	
	private Runnable reportSuccessRunnable=new Runnable() {
		
		@Override
		public void run() {
			waitDialog.show("举报成功", false,R.drawable.cst_wait_dialog_success);
		}
	};
	

	
	
	
	/**
	 * 初始化item点击的对话框
	 */
	private void initItemDialog(){
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.question_more_dialog, null);
		itemClickDialog=new Dialog(getActivity());
		itemClickDialog.setContentView(view);
		itemClickDialog.setCanceledOnTouchOutside(true);
		// ColorDrawable(0) is fully transparent, so only the inflated layout is visible at the
		// bottom of the screen.
		itemClickDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		itemClickDialog.getWindow().setGravity(Gravity.BOTTOM);
		//设置窗口动画特效
		itemClickDialog.getWindow().setWindowAnimations(R.style.bottomAnimation);
		view.findViewById(R.id.question_item_dialog_same).setOnClickListener(onClickListener);
		view.findViewById(R.id.question_item_dialog_report).setOnClickListener(onClickListener);
		view.findViewById(R.id.question_item_dialog_cancel).setOnClickListener(onClickListener);
		
		
		dialog=new CstDialog(getActivity(),null,"知道了");
		dialog.setCancelGone();
		
		// Until setAuth supplies a count, the title below is a generic prompt without the
		// remaining number.
		sameDialog=new CstDialog(getActivity(), onSameAskClickListener);
		
		String title="操作后将扣除1次同问次数，确定吗？";
		sameDialog.setTitleImitateIos("确定同问",title);
		
	}
	
	
	
	
	@Override
	protected void addHeaderView() {
		super.addHeaderView();
		
		/** 显示切换dialog位置需要的X */
		final int dialogX;
		/** 显示切换dialog位置需要的Y */
		final int dialogY;
		
		
		// Offset read from the bundle; it stays 0 when no bundle was given.
		int top=0;
		if(bundle!=null){
			top=bundle.getInt("key-int");
		}
		
		changeDialog=new QuestionChangeDialog(getActivity());
		changeDialog.setOnCliclItemListener(onCliclItemListener);
		
		View view = View.inflate(getActivity(), R.layout.queston_change_header, null);
		
		// Right-aligns the popup 15 dp from the screen edge; at density 3 with a 1080 px screen
		// and a 400 px dialog, x = 1080 - 400 - 45 = 635.
		dialogX=Constant.SCREEN_WIDTH-changeDialog.getWidth()-DisplayUtils.dip2px(15);
		// Stacks the header's measured height, the bundle offset and 50 dp, so the popup opens
		// below the header.
		dialogY=GetViewParamsUtils.getViewWidthOrHeight(view, false)+top+DisplayUtils.dip2px(50);
		
		
		change=(TextView) view.findViewById(R.id.question_change_tv);
		change.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeDialog.onShow(dialogX, dialogY);
			}
		});
		addHeaderView(view);
	}
	
	
	
	
	@Override
	protected void init() {
		super.init();
		initItemDialog();
	}
	
	
	/**
	 * 不需要添加默认的头布局
	 * 
	 */
	@Override
	public boolean isAddDefaultHeader() {
		// false because addHeaderView supplies this fragment's own header instead.
		return false;
	}
	
	
	@Override
	protected BaseListAdapter getAdapter() {
		QuestionAdapter questionAdapter=new QuestionAdapter(getActivity(), list);
		questionAdapter.setOnClickOtherListener(onClickOtherListener);
		return questionAdapter;
	}

	
	
	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView<?> parent,View view, int position, long id) {
				// The row id, not position, indexes list, because position also counts the header
				// row; the range check drops ids such as -1, which headers report.
				int positetionRela= (int) id;
				if(list!=null&&list.size()>positetionRela&&positetionRela>-1){
					currentItem=list.get(positetionRela);
					itemClickDialog.show();
				}else{
					currentItem=null;
				}
				
			}
		};
	}

	@Override
	protected String getUrl() {
		
		// filter is updated before onAutoRefresh is called, so each refresh requests the most
		// recently chosen sort.
		LogUtils.i("zxj", "提问: "+String.format(UrlAddress.QUESTION_LIST, circleId,filter,Constant.userTk));
		
		return String.format(UrlAddress.QUESTION_LIST, circleId,filter,Constant.userTk);
	}
	
	
	
	/**
	 * 下面的方法不需要使用
	 */
	
	@Override
	protected boolean isSavePagerStatus() {
		return false;
	}
	@Override
	protected boolean isPullDown() {
		// Pull-down refresh is off; only pull-up paging loads more.
		return false;
	}
	@Override
	protected boolean isPullUp() {
		return true;
	}
	@Override
	protected String getPullDownTimeTag() {
		return null;
	}
	@Override
	protected boolean isSaveTabStatus() {
		return false;
	}
	
	
	@Override
	protected Class<QuestionInfoBeanData> getBeanClass() {
		return QuestionInfoBeanData.class;
	}



	/***
	 * 向外提供去的集合中circleId的方法
	 * @param circleInfoBean
	 */
	public void setCircleInfo(CircleInfoBean circleInfoBean){
		this.circleInfoBean=circleInfoBean;
	}
	
	
	
	/**
	 * Adapter中当点击了提问需要显示同问的对话框
	 */
	
	@Override
	protected void onClickOther(int position, QuestionInfoBean bean) {
		super.onClickOther(position, bean);
		// Records the row and question id so that toSameAsk's callback can update this row after
		// the confirmation round-trip.
		currentClickItem=position;
		sameQuestionId=bean!=null?bean.getQuestionId():null;
		/**  是否可以同问*/
		boolean isAllow=false;
		// A count of zero or less shows the notice and stops, and this check runs before the login
		// check; a null infoBean leaves isAllow false.
		if(infoBean!=null){
			if(infoBean.getQuesRsLct()<=0){
				String str="非会员";
				// The VIP flag only changes the wording of the notice.
				if(Constant.userBean.isVip()){
					str="会员";
				}
				dialog.setTitleImitateIos("抱歉，同问次数不足",str+"每个月共有"+infoBean.getQuesRsTct()+"次同问机会，请珍惜你的次数，不要浪费哦~");
				dialog.show();
				return ;
			}else{
				/** 有同问次数，可以继续同问*/
				isAllow=true;
			}
		}
		
		if(Constant.isLogin){
			/** 还未获取到同问次数，弹出提示信息*/
			if(!isAllow){
				if (!NetworkUtils.isNetwork(getActivity())) {
					// 没有网络
					ToastUtils.showNoNetworkToast();
				} else {
					ToastUtils.showWarningToast("请稍后操作");
				}
			}else{
				/** 有剩余同问次数，弹出确认dialog*/
				sameDialog.show();
			}
		}else{
			JumpUtils.toLoginActivity(getActivity());
		}
		
	}
	
	

	/***
	 * 这块是设置用户可以同问的次数的，由auth控制的
	 */
	@Override
	public void setAuth(AuthorizationInfoBean bean) {
		super.setAuth(bean);
		// onClickOther reads the stored count, and the confirmation text shows it; for example, a
		// count of 3 gives "您还有3次同问机会…".
		this.infoBean=bean;
		if(infoBean!=null){
			String title="您还有"+infoBean.getQuesRsLct()+"次同问机会，操作后将扣除1次同问次数，确定吗？";
			sameDialog.setTitleImitateIos("确定同问",title);
		}
		// The adapter may not exist yet; when it does, it receives the same bean.
		if(adapter!=null){
			((QuestionAdapter)adapter).setAuth(bean);
		}
	}
	

	
	
	/**
	 * 切换了Tab刷新后
	 */
	@Override
	protected void afterOnSuccessed() {
		super.afterOnSuccessed();
		// Commits the chosen state to the dialog and label. Clearing isChange means a later failed
		// load does not roll the sort back.
		changeDialog.setState(state);
		change.setText(changeDialog.getString());
		isChange=false;
	}
	
	
	/**
	 * 切换了Tab刷新失败时
	 */
	@Override
	protected void afterOnFailured() {
		super.afterOnFailured();
		/** 如果进行了切换操作，但是刷新失败，则回到上次的状态*/
		ToastUtils.showWarningToast("切换失败");
		// Only when a switch caused this refresh are the previous state, its filter and the label
		// restored, so the next refresh uses the last sort that loaded.
		if(isChange){
			state=lastState;
			filter=getFilter();
			change.setText(changeDialog.getString());
		}
	}
	
	
	
	/** 切换Tab的监听*/
	private OnCliclItemListener onCliclItemListener=new OnCliclItemListener() {
		@Override
		public void onClick(State state) {
			// lastState must be saved before state is overwritten, and filter must be recomputed
			// before onAutoRefresh calls getUrl.
			isChange=true;
			lastState=QuestionFragment.this.state;
			QuestionFragment.this.state=state;
			filter=getFilter();
			onAutoRefresh();
		}
	};
	
	/**
	 * 获取请求url的参数
	 * @return
	 */
	private String getFilter(){
		// Any other value, including null, falls back to HOT.
		return (State.HOT==state)?HOT:
			(State.POSITIVE==state)?POSITIVE:
				(State.INVERTED==state)?INVERTED:HOT;
	};
	
	
	
	/**
	 * 是否确定同问的监听器
	 */
	private CstDialogOnClickListener onSameAskClickListener=new CstDialogOnClickListener() {
		
		@Override
		public void onClickSure() {
			toSameAsk();
		}
		
		@Override
		public void onClickCancel() {
			
		}
	};


	
	private void toSameAsk(){
		// The returned boolean only decides whether the progress dialog is shown here.
		boolean isLogin=QuestionUtils.onSameAnswer(getActivity(), sameQuestionId, new OnSameAnswerListener() {
			@Override
			public void onSucess(int data) {
				// Lowers the local count so the next onClickOther check sees it without a new auth
				// fetch; for example, 3 becomes 2.
				infoBean.setQuesRsLct(infoBean.getQuesRsLct()-1);
				waitDialog.show("同问成功",false,R.drawable.cst_wait_dialog_success);
				waitDialog.delayCancel(500);
				// Updates just the clicked row: adds one to its same-ask count, sets its flag to
				// 1, and redraws only that row.
				if(list!=null&&list.size()>currentClickItem&&currentClickItem>-1){
					/** 把相应的列表项的是否同问和同问人数改变一下，并刷新局部视图*/
					QuestionInfoBean bean=list.get(currentClickItem);
					if(bean!=null){
						bean.setRaiseSameCt(bean.getRaiseSameCt()+1);
						bean.setRaiseSameFlag(1);
						updateSingleRow(currentClickItem);
					}
				}
				sameQuestionId=null;
				// -1 marks that no row is waiting for a same-ask result.
				currentClickItem=-1;
			}
			
			@Override
			public void onFailure(Exception e) {
				waitDialog.show("同问失败",false,R.drawable.cst_wait_dialog_failure);
				waitDialog.delayCancel(500);
				sameQuestionId=null;
			}
		});
		if(isLogin){
			waitDialog.show("正在同问...", true, null);
		}
	}

}
