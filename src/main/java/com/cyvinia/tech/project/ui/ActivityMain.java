/*
 * Hosts three tabs in a RadioGroup and swaps one fragment into a shared container for each checked
 * tab. The launching intent's extras choose the starting tab and become arguments of the first
 * fragment only. A second tap within 500 ms on the work tab refreshes the order list, and a second
 * back press within 2 seconds exits the app. Activity results are handed on to the current
 * fragment, and any pending ActivityInfo from CommonDataHelper is shown once in a dialog.
 */
package com.cyvinia.tech.project.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.solrevik.comlib.ToastHelper;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.PictureSelectionWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.CommonDataHelper;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.common.JPushConstant;
import com.cyvinia.tech.project.datamodel.splash.ActivityInfo;
import com.cyvinia.tech.project.ui.dialog.DialogForMainActivityInfo;
import com.cyvinia.tech.project.ui.mainfragment.FragmentFindMachine;
import com.cyvinia.tech.project.ui.mainfragment.FragmentMyMoreInfo;
import com.cyvinia.tech.project.ui.mainfragment.FragmentRequirementManager;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class ActivityMain extends PictureSelectionWrapperActivity {
	public static final String INIT_TYPE_KEY = "ActivityMain.init_type_key";

	/**
	 * These are the radio buttons' view ids, so onTypeChanged can compare the group's checkedId
	 * with them directly.
	 */
	public static int REQUIREMENT_ID = R.id.main_work_rb;
	public static int MY_INFO_ID = R.id.main_my_rb;
	public static int FIND_MACHINE = R.id.main_machine_rb;

	@ViewInject(R.id.main_radiogroup)
	private RadioGroup mMainRadioGroup;

	@ViewInject(R.id.main_machine_rb)
	RadioButton mFindMachineRb;
	@ViewInject(R.id.main_work_rb)
	RadioButton mMainWorkRb;
	@ViewInject(R.id.main_my_rb)
	RadioButton mMainMyRb;

	/**
	 * Stays FIND_MACHINE unless the intent carries INIT_TYPE_KEY.
	 */
	private int initType = FIND_MACHINE;// 进去的时候显示的页面

	/**
	 * Set by changeFragment to the fragment it last put in place; it is used for the double-tap
	 * refresh and for passing activity results on.
	 */
	private BaseFragment mCurrentFragment;
	/**
	 * Is non-null only during the first onTypeChanged in onCreate, so only the first fragment gets
	 * the intent extras as arguments.
	 */
	private Bundle subPageBundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置别名：
		JPushConstant.setAlias(this, Constant.userInfo.getPhone());

		Intent intent = getIntent();
		if (intent.hasExtra(INIT_TYPE_KEY)) {
			initType = intent.getIntExtra(INIT_TYPE_KEY, FIND_MACHINE);
		}
		subPageBundle = intent.getExtras(); // 为了传递返回消息给首页让显示
		onTypeChanged(initType);
		// Cleared at once, so fragments made by later tab switches get no arguments.
		subPageBundle = null;

		// The group is checked before the listener is attached on the next line, so this check
		// does not fire onTypeChanged a second time and replace the fragment just added.
		if (initType != FIND_MACHINE) {
			mMainRadioGroup.check(initType);
		}
		mMainRadioGroup.setOnCheckedChangeListener(onRadioCheckChangedListener);
		// All intent extras, when there are any, go to handleJPushBundle from the superclass.
		handleIntent();
		mFindMachineRb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mFindMachineRb.isChecked()) {
					return;
				}

				showViewAnim(v);
			}
		});

		mMainWorkRb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mMainWorkRb.isChecked()) {
					return;
				}

				// firstClickTime is 0 until the first tap, so that tap never counts as a double
				// tap. With taps at 1000 and 1300 ms the gap is 300, below 500, and the order list
				// refreshes. With taps at 1300 and 1900 the gap is 600 and nothing happens. The
				// time is reset on every tap, so taps at 0, 400 and 800 refresh twice.
				if (firstClickTime > 0) {
					secondClickTime = System.currentTimeMillis();
					// 判断两次点击的时间间隔（默认设置为0.5秒）
					if ((secondClickTime - firstClickTime) < DOUBLE_CLICK_INTERNAL) {
						// 双击事件部分在这
						if (mCurrentFragment != null && mCurrentFragment instanceof FragmentRequirementManager) { // 刷新订单列表
							((FragmentRequirementManager) mCurrentFragment).refresh();
						}
					}
				}
				// 重置点击计时，用于判断下一次点击是否为双击
				firstClickTime = System.currentTimeMillis();
				showViewAnim(v);
			}
		});

		mMainMyRb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mMainMyRb.isChecked()) {
					return;
				}
				showViewAnim(v);
			}
		});
		// Runs after all listeners are set.
		checkMainActivity();
	}

	/**
	 * Takes a pending ActivityInfo from the CommonDataHelper singleton and clears it there, so
	 * each stored value opens the dialog only once.
	 */
	private void checkMainActivity() {
		if (CommonDataHelper.getInstance().mMainActivity != null) {
			mMainActivity = CommonDataHelper.getInstance().mMainActivity;
			CommonDataHelper.getInstance().mMainActivity = null;

			showActivityInfo();
		}
	}

	/**
	 * Set only by checkMainActivity, from the value held in CommonDataHelper.
	 */
	private ActivityInfo mMainActivity;

	private void showActivityInfo() {
		new DialogForMainActivityInfo(this, mMainActivity).show();
	}

	/**
	 * The animation's own duration is overridden to 150 ms. fillAfter false lets the view return
	 * to its resting state when the animation ends. A null view is ignored.
	 */
	private void showViewAnim(View v) {
		if (v == null) {
			return;
		}
		Animation mHiddenAction = AnimationUtils.loadAnimation(this, R.anim.btn_click_anim);
		mHiddenAction.setDuration(150);
		mHiddenAction.setFillAfter(false);
		mHiddenAction.setFillBefore(true);
		v.startAnimation(mHiddenAction);
	}

	private long firstClickTime = 0;
	private long secondClickTime = 0;
	/**
	 * Two taps closer together than this many milliseconds count as a double tap.
	 */
	private static int DOUBLE_CLICK_INTERNAL = 500;

	private OnCheckedChangeListener onRadioCheckChangedListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			onTypeChanged(checkedId);
		}
	};

	/**
	 * Each call builds a new fragment instance. An id that matches no tab leaves the current
	 * fragment in place.
	 */
	private void onTypeChanged(int checkedId) {
		if (checkedId == FIND_MACHINE) {// 找设备
			FragmentFindMachine fragment = new FragmentFindMachine();
			changeFragment(fragment);
		} else if (checkedId == REQUIREMENT_ID) {// 帮我干活
			FragmentRequirementManager fragment = new FragmentRequirementManager();
			changeFragment(fragment);
		} else if (checkedId == MY_INFO_ID) {
			FragmentMyMoreInfo fragment = new FragmentMyMoreInfo();
			changeFragment(fragment);
		}
	}

	private void handleIntent() {
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			handleJPushBundle(intent.getExtras());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * mCurrentFragment is updated and the activity is handed to the fragment before the
	 * transaction is committed, so the fragment has its context when its view is created. commit
	 * only schedules the replace, so it does not run at once.
	 */
	private void changeFragment(BaseFragment fragment) {
		mCurrentFragment = fragment;
		fragment.setMainActivity(this);
		if (subPageBundle != null) {
			fragment.setArguments(subPageBundle);
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.main_activity_fragment, fragment);
		transaction.commit();
	}

	/**
	 * 覆写此方法，拦截系统返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key triggers exitBy2Click, and false is returned for every key.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitBy2Click();
		default:
			break;
		}
		return false;
	}

	/**
	 *
	 * <双击退出函数>
	 *
	 */
	private static Boolean isExit = false;

	/**
	 * The first press sets isExit, shows a toast and schedules a timer that clears the flag after
	 * 2000 ms and then cancels itself. Presses at 0 s and 1.5 s exit through AppExit. Presses at 0
	 * s and 2.5 s show the toast again.
	 */
	private void exitBy2Click() {
		if (!isExit) {
			isExit = true;
			ToastHelper.show(this, "再按一次退出程序");
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					tExit.cancel();
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
		} else {
			MainApplication.getInstance().AppExit();
		}
	}

	/**
	 * After the super call, the result is also given to the fragment last set by changeFragment,
	 * if there is one.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mCurrentFragment != null) {
			mCurrentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The listener is removed while the group is checked, so onTypeChanged runs exactly once here
	 * through the direct call, and the listener is then put back.
	 */
	public void showMainHallPage() {
		mMainRadioGroup.setOnCheckedChangeListener(null);
		onTypeChanged(FIND_MACHINE);
		mMainRadioGroup.check(FIND_MACHINE);
		mMainRadioGroup.setOnCheckedChangeListener(onRadioCheckChangedListener);
	}
}
