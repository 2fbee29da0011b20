/*
 * Robolectric tests drive UserZiLiaoActivity through TestSession, which logs in a test account and
 * holds a server-side store that the tests read back through field. Each test opens the screen
 * with a "uid" extra and waits for the school and name views. It then clicks rows, answers
 * dialogs, and checks either the on-screen text or the stored value for user "1". Viewing uid "1"
 * while logged in as that same user covers the owner's editable view. Other uids cover the
 * read-only view, where hidden fields disappear and rows launch mail, call or SMS intents.
 */
package com.ixrora.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yunjiebid.R;
import com.example.yunjiebid.TestSession;
import com.ixrora.activity.ChaKanQunXinXi;
import com.ixrora.activity.MyGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserZiLiaoActivityTest {
	/**
	 * Every show call replaces this field, so text, chips and started always act on the most
	 * recently opened activity.
	 */
	private UserZiLiaoActivity screen;
	private ActivityController<UserZiLiaoActivity> controller;

	/**
	 * Logging in happens before the build, so the activity's first requests already carry this
	 * session. setup() runs the activity from create through resume.
	 */
	private void open(String account, String password, String uid) throws Exception {
		TestSession.login(account, password);
		show(Robolectric.buildActivity(UserZiLiaoActivity.class, new Intent().putExtra("uid", uid)).setup());
	}

	/**
	 * Assertions cast these two views without a null check, so the wait stops them from running
	 * before both can be found. controller is kept so a test can call recreate on it later.
	 */
	private void show(ActivityController<UserZiLiaoActivity> opened) throws Exception {
		controller = opened;
		screen = opened.get();
		TestSession.waitUntil(() -> screen.findViewById(R.id.txt_GerenZiliao_school) != null
				&& screen.findViewById(R.id.txt_GerenZiliao_name) != null);
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return screen.findViewById(id).getVisibility();
	}

	/**
	 * Each child's text is followed by a comma. Two tags plus the add chip give "A,B,+ 添加,", and
	 * an empty flow gives "". Every child is cast to TextView.
	 */
	private String chips(int flowId) {
		StringBuilder all = new StringBuilder();
		ViewGroup flow = (ViewGroup) screen.findViewById(flowId);
		for (int i = 0; i < flow.getChildCount(); i++) {
			all.append(((TextView) flow.getChildAt(i)).getText()).append(',');
		}
		return all.toString();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call consumes one start. It
	 * returns null when nothing was started, which cardRowWithoutACard relies on.
	 */
	private Intent started() {
		return shadowOf(screen).getNextStartedActivity();
	}

	/**
	 * Always reads the record of user "1", whatever uid the screen shows.
	 */
	private String field(String key) throws Exception {
		return TestSession.userField("1", key);
	}

	@Test
	public void bothTabsShowTheProfileAndOthersSeeOnlyWhatIsNotHidden() throws Exception {
		open("zhangsan", "123456", "1");
		assertEquals("张三", text(R.id.txt_GerenZiliao_name));
		assertEquals("zhangsan", text(R.id.txt_GerenZiliao_zhanghao));
		assertEquals("男", text(R.id.txt_GerenZiliao_sex));
		assertEquals("北京海淀区", text(R.id.txt_GerenZiliao_are));
		assertEquals("狮子座", text(R.id.txt_GerenZiliao_xingzuo));
		// The owner's tag flow ends with the add chip. The other user's flow at the second open
		// has no such chip.
		assertEquals("靠谱,守时,+ 添加,", chips(R.id.FLY_userbiaoqian));
		assertEquals(View.VISIBLE, visibility(R.id.GerenZiliao_chk_name));
		assertTrue(((android.widget.CheckBox) screen.findViewById(R.id.GerenZiliao_chk_phone)).isChecked());
		assertEquals("同济大学", text(R.id.txt_GerenZiliao_school));
		assertEquals("华建集团", text(R.id.txt_GerenZiliao_gongsi));
		assertEquals("房屋建筑,软件开发,", chips(R.id.FLY_hangye));

		// Viewing uid 3 hides the sex, birthday and account rows entirely. The privacy checkbox
		// stays in the layout as INVISIBLE.
		open("zhangsan", "123456", "3");
		assertEquals(View.GONE, visibility(R.id.relativeLayout_sex));
		assertEquals(View.GONE, visibility(R.id.relativeLayout_birthday));
		assertEquals(View.GONE, visibility(R.id.relativeLayout_zhanghao));
		assertEquals(View.INVISIBLE, visibility(R.id.GerenZiliao_chk_name));
		assertEquals("技术,", chips(R.id.FLY_userbiaoqian));
		// The email row wraps a send intent in a chooser, so the recipient is read from the inner
		// intent under EXTRA_INTENT.
		screen.findViewById(R.id.relativeLayout_eamil).performClick();
		Intent mail = started();
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		assertEquals("wangwu@example.com", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT))
				.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		screen.findViewById(R.id.relativeLayout_phone).performClick();
		// The phone row opens a popup. The same content view is kept to click both the call choice
		// and the SMS choice in turn.
		View choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		choices.findViewById(R.id.txt_dianhua).performClick();
		Intent call = started();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:13900000003", call.getDataString());
		choices.findViewById(R.id.txt_duanxin).performClick();
		assertEquals("smsto:13900000003", started().getDataString());
	}

	@Test
	public void tabButtonsShowOnePageAtATime() throws Exception {
		open("zhangsan", "123456", "3");
		assertTrue(screen.findViewById(R.id.relativeLayout_phone).isShown());
		assertFalse(screen.findViewById(R.id.relativeLayout_school).isShown());
		// Each tab button shows its own page and hides the other. isShown checks the row and all
		// of its parents.
		screen.findViewById(R.id.btn_ZL_beijinziliao).performClick();
		assertFalse(screen.findViewById(R.id.relativeLayout_phone).isShown());
		assertTrue(screen.findViewById(R.id.relativeLayout_school).isShown());
		assertTrue(screen.findViewById(R.id.relativeLayout_gongsi).isShown());
		assertTrue(screen.findViewById(R.id.relativeLayout_mingpian).isShown());
		screen.findViewById(R.id.btn_ZL_gerenziliao).performClick();
		assertTrue(screen.findViewById(R.id.relativeLayout_phone).isShown());
		assertFalse(screen.findViewById(R.id.relativeLayout_school).isShown());
	}

	@Test
	public void companyChangeIsKeptAfterReopening() throws Exception {
		open("zhangsan", "123456", "1");
		screen.findViewById(R.id.btn_ZL_beijinziliao).performClick();
		screen.findViewById(R.id.relativeLayout_gongsi).performClick();
		// The label changes as soon as the dialog is answered. The stored value is awaited
		// separately because the save completes after that.
		TestSession.answerDialog("新华建");
		assertEquals("新华建", text(R.id.txt_ZL_gongsi));
		TestSession.waitUntil(() -> field("company_name").equals("新华建"));
		// No new login happens here, so the reopened activity reuses the session from open and
		// must read back the saved company.
		show(Robolectric.buildActivity(UserZiLiaoActivity.class, new Intent().putExtra("uid", "1")).setup());
		assertEquals("新华建", text(R.id.txt_GerenZiliao_gongsi));
		assertEquals("新华建", text(R.id.txt_ZL_gongsi));
	}

	@Test
	public void birthdayIsSetOnTheFirstPickAndNotInTheFuture() throws Exception {
		open("zhangsan", "123456", "1");
		// The first pass stores 1990-03-07, since DatePicker months count from 0, so month 2
		// becomes "03". The 2099 pass is rejected, so both the stored and the shown date stay
		// 1990-03-07, and the error toast is checked after the loop.
		for (int year : new int[] { 1990, 2099 }) {
			screen.findViewById(R.id.relativeLayout_birthday).performClick();
			DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
			date.updateDate(year, 2, 7);
			date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			TestSession.waitUntil(() -> field("birthday").equals("1990-03-07"));
			assertEquals("1990-03-07", text(R.id.txt_GerenZiliao_birthday));
		}
		assertTrue(ShadowToast.showedToast("日期选择错误"));
	}

	@Test
	public void recreatedProfileShowsTheSameUser() throws Exception {
		open("zhangsan", "123456", "3");
		// recreate destroys this instance and builds a new one from the same intent. show waits
		// again on the new instance before the names are checked.
		show(controller.recreate());
		assertEquals("王五", text(R.id.txt_ZL_name));
		assertEquals("王五", text(R.id.txt_GerenZiliao_name));
		assertEquals("清华大学", text(R.id.txt_GerenZiliao_school));
	}

	@Test
	public void ownPersonalTabEditsAreStored() throws Exception {
		open("zhangsan", "123456", "1");
		screen.findViewById(R.id.relativeLayout_name).performClick();
		// An empty answer only produces the toast and stores nothing. The next answer is accepted
		// and saved as realname.
		TestSession.answerDialog("");
		assertEquals("请填写内容！", ShadowToast.getTextOfLatestToast());
		TestSession.answerDialog("张三丰");
		assertEquals("张三丰", text(R.id.txt_ZL_name));
		TestSession.waitUntil(() -> field("realname").equals("张三丰"));
		screen.findViewById(R.id.relativeLayout_geqian).performClick();
		TestSession.answerDialog("新签名");
		TestSession.waitUntil(() -> field("sign").equals("新签名"));

		screen.findViewById(R.id.relativeLayout_sex).performClick();
		// The negative button of the sex dialog stores sex "2" and shows 女.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSession.waitUntil(() -> field("sex").equals("2"));
		assertEquals("女", text(R.id.txt_GerenZiliao_sex));

		screen.findViewById(R.id.relativeLayout_are).performClick();
		PopupWindow wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View province = wheels.getContentView().findViewById(R.id.id_province);
		// The area text and area_id must both change after dragging the province wheel and
		// confirming. The wait checks both stored fields together.
		TestSession.drag(province, 40);
		wheels.getContentView().findViewById(R.id.pop_wheelview_txt_Queding).performClick();
		assertEquals("江苏南京", text(R.id.txt_GerenZiliao_are));
		TestSession.waitUntil(() -> field("area_id").equals("3201") && field("area").equals("江苏南京"));

		screen.findViewById(R.id.relativeLayout_xingzuo).performClick();
		Intent pick = started();
		assertEquals(User_XingZuoXuanZe_Activity.class.getName(), pick.getComponent().getClassName());
		// The picker's static name is set before a cancelled result is delivered. The label shows
		// that static value even though the result code is RESULT_CANCELED.
		User_XingZuoXuanZe_Activity.setXingzuo_NamString("双鱼座");
		shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals("双鱼座", text(R.id.txt_GerenZiliao_xingzuo));
	}

	@Test
	public void tagsHobbiesHideBoxesAndLinks() throws Exception {
		open("zhangsan", "123456", "1");
		ViewGroup tags = (ViewGroup) screen.findViewById(R.id.FLY_userbiaoqian);
		// Child 2 is the add chip, after the two existing tags. Tapping it opens an input dialog,
		// and the new tag lands before the add chip.
		tags.getChildAt(2).performClick();
		TestSession.answerDialog("热心");
		TestSession.waitUntil(() -> chips(R.id.FLY_userbiaoqian).equals("靠谱,守时,热心,+ 添加,"));
		((ViewGroup) screen.findViewById(R.id.FLY_userbiaoqian)).getChildAt(0).performClick();
		// Tapping an existing tag and confirming with btnOk deletes it. The server's tags array
		// must then hold the remaining tags in order.
		TestSession.dialogView(R.id.btnOk).performClick();
		TestSession.waitUntil(() -> chips(R.id.FLY_userbiaoqian).equals("守时,热心,+ 添加,"));
		assertEquals("[\"守时\",\"热心\"]", TestSession.server().db().getAsJsonArray("users").get(0).getAsJsonObject()
				.get("tags").toString());
		((ViewGroup) screen.findViewById(R.id.FLY_useraihao)).getChildAt(1).performClick();
		TestSession.answerDialog("登山");
		TestSession.waitUntil(() -> chips(R.id.FLY_useraihao).equals("羽毛球,登山,+ 添加,"));

		// Ticking the name box adds realname to hides. The stored string keeps its leading comma,
		// and mobile was already hidden because the phone box started checked.
		screen.findViewById(R.id.GerenZiliao_chk_name).performClick();
		TestSession.waitUntil(() -> field("hides").equals(",realname,mobile"));

		final android.widget.GridView groups = (android.widget.GridView) screen.findViewById(R.id.mygv_userJionGroup);
		// The groups grid fills after a request, so the test waits for both cells. The cell at
		// position 1 opens the group with QunId "3".
		TestSession.waitUntil(() -> groups.getChildCount() == 2);
		groups.performItemClick(groups.getChildAt(1), 1, 1);
		Intent group = started();
		assertEquals(ChaKanQunXinXi.class.getName(), group.getComponent().getClassName());
		assertEquals("3", group.getStringExtra("QunId"));
		screen.findViewById(R.id.img_to_mygroup).performClick();
		assertEquals(MyGroup.class.getName(), started().getComponent().getClassName());
		// On the own profile the phone row opens the phone change screen with Come "G" and
		// finishes this activity.
		screen.findViewById(R.id.relativeLayout_phone).performClick();
		Intent phone = started();
		assertEquals(BangdingShouJiHao_HavePhone.class.getName(), phone.getComponent().getClassName());
		assertEquals("13800000001", phone.getStringExtra("Phone"));
		assertEquals("G", phone.getStringExtra("Come"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void ownBackgroundTabEditsAndTradeChooser() throws Exception {
		open("zhangsan", "123456", "1");
		screen.findViewById(R.id.relativeLayout_school).performClick();
		TestSession.answerDialog("北京大学");
		TestSession.waitUntil(() -> field("school").equals("北京大学"));
		screen.findViewById(R.id.relativeLayout_zhiwei).performClick();
		TestSession.answerDialog("总监");
		assertEquals("总监", text(R.id.txt_ZL_zhiwei));
		TestSession.waitUntil(() -> field("job").equals("总监"));

		((ViewGroup) screen.findViewById(R.id.FLY_hangye)).getChildAt(0).performClick();
		// Deleting the first trade chip leaves trade_ids "201" and one chip. The wait requires
		// both the store and the flow to agree.
		TestSession.dialogView(R.id.btnOk).performClick();
		TestSession.waitUntil(() -> field("trade_ids").equals("201") && chips(R.id.FLY_hangye).equals("软件开发,"));
		// The real token is kept and replaced so the server rejects the next edit and delete. Each
		// failure shows its own toast. The token is put back before the delete is retried.
		String token = com.ixrora.util.MyApplication.token;
		com.ixrora.util.MyApplication.token = "expired";
		screen.findViewById(R.id.relativeLayout_school).performClick();
		TestSession.answerDialog("复旦大学");
		TestSession.waitUntil(() -> "修改资料失败".equals(ShadowToast.getTextOfLatestToast()));
		((ViewGroup) screen.findViewById(R.id.FLY_hangye)).getChildAt(0).performClick();
		TestSession.dialogView(R.id.btnOk).performClick();
		TestSession.waitUntil(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
		com.ixrora.util.MyApplication.token = token;
		((ViewGroup) screen.findViewById(R.id.FLY_hangye)).getChildAt(0).performClick();
		TestSession.dialogView(R.id.btnOk).performClick();
		// After the last trade is removed, both the stored ids and the chip text are empty
		// strings.
		TestSession.waitUntil(() -> field("trade_ids").equals("") && chips(R.id.FLY_hangye).equals(""));
		screen.findViewById(R.id.GerenZiliao_chk_school).performClick();
		TestSession.waitUntil(() -> field("hides").equals(",school"));

		// The trade chooser receives the profile's uid as "ID". On return, the chips are rebuilt
		// from the static hangye list, which the test fills before delivering even a cancelled
		// result.
		screen.findViewById(R.id.relativeLayout_hangye).performClick();
		Intent chooser = started();
		assertEquals(com.ixrora.activity.XuanZheHangYeActivity.class.getName(), chooser.getComponent().getClassName());
		assertEquals("1", chooser.getStringExtra("ID"));
		TabHost_BeiJinZiLiao_Activity.hangye.add("医疗器械");
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		assertEquals("医疗器械,", chips(R.id.FLY_hangye));

		// The card, portrait and resource-map rows each pass the uid, but under different extra
		// keys: UserID, uid and userid.
		screen.findViewById(R.id.relativeLayout_mingpian).performClick();
		assertEquals("1", started().getStringExtra("UserID"));
		screen.findViewById(R.id.relativeLayout_renmaihuaxiang).performClick();
		Intent portrait = started();
		assertEquals(com.ixrora.activity.StatscsActivity.class.getName(), portrait.getComponent().getClassName());
		assertEquals("1", portrait.getStringExtra("uid"));
		screen.findViewById(R.id.relativeLayout_ziyuantupu).performClick();
		assertEquals("1", started().getStringExtra("userid"));
	}

	@Test
	public void cardRowWithoutACard() throws Exception {
		// uid 4 has no card, so the card row only shows a toast. The trade row starts nothing for
		// another user's profile.
		open("zhangsan", "123456", "4");
		screen.findViewById(R.id.relativeLayout_mingpian).performClick();
		assertEquals("该用户没有设置名片！", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.relativeLayout_hangye).performClick();
		assertEquals(null, started());

		// For uid 2 the card row opens UserMingPian instead of showing a toast.
		open("lisi@example.com", "654321", "2");
		screen.findViewById(R.id.relativeLayout_mingpian).performClick();
		assertEquals(UserMingPian.class.getName(), started().getComponent().getClassName());
	}
}
