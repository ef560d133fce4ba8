/*
 * Signs in the first user from the test server's data, opens the Me tab through MeTests, and
 * follows its member-purchase offer into MemberCenterActivity. From there it checks the unpaid
 * layout, the two-row library list, the coupon and order screens, and the pay URL. Coupons and
 * orders both open MemberRelatedInfoListActivity with different intents, coupons for a result and
 * orders without one. Each screen is built by hand from the intent its caller started, since
 * Robolectric records started activities but does not launch them.
 */
package com.rallerel.imgo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.MeTests;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.fragment.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MemberCenterActivityTest extends ServerTest {

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** From the Me tab's offer: unpaid state, the libraries, the coupons (none unused) and both record lists. */
	@Test
	public void memberCentreShowsVipStateLibrariesAndCoupons() throws Exception {
		ApiServer server = TestServer.get();
		MeTests.signIn(server.data.array("users").getJSONObject(0));
		MeFragment me = MeTests.openMeTab();
		View offer = me.getView().findViewById(R.id.txtMemberPurchase);
		// The offer only becomes visible after the Me tab has loaded the user's state.
		assertTrue(TestServer.waitFor(() -> offer.getVisibility() == View.VISIBLE));
		MeTests.tap(offer);
		MemberCenterActivity centre = Robolectric.buildActivity(MemberCenterActivity.class,
				shadowOf(me.getActivity()).getNextStartedActivity()).setup().get();

		// Unpaid state: the open-membership button shows and the validity block is gone.
		assertEquals(View.VISIBLE, centre.openMemberButton.getVisibility());
		assertEquals(View.GONE, centre.validatyInfoView.getVisibility());
		RelativeLayout coupons = (RelativeLayout) centre.relatedInfoView.getChildAt(0);
		// Both the library adapter and relatedInfo arrive from the server; the coupon row's info
		// text is only checked once both are present, and for this user it is empty.
		assertTrue(TestServer.waitFor(() -> centre.librariesAdapter != null && centre.relatedInfo != null));
		assertEquals("", text(coupons, R.id.txtInfo));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.llMemberLibraiesView).getVisibility());
		ListView libraries = centre.librariesList;
		// Two rows of library videos; the second row's middle cell is invisible.
		assertEquals(2, libraries.getAdapter().getCount());
		View firstRow = libraries.getAdapter().getView(0, null, libraries);
		assertEquals("星夜列车", text(firstRow.findViewById(R.id.left_video), R.id.tag));
		assertEquals(View.INVISIBLE, libraries.getAdapter().getView(1, null, libraries).findViewById(R.id.middle_video).getVisibility());

		MeTests.tap(coupons);
		MemberRelatedInfoListActivity couponList = Robolectric.buildActivity(MemberRelatedInfoListActivity.class,
				shadowOf(centre).getNextStartedActivityForResult().intent).setup().get();
		assertEquals("观影券", text(couponList.getWindow().getDecorView(), R.id.txtCenterTitle));
		assertEquals("0", couponList.viewingCouponsNum.getText().toString());
		assertEquals("暂无观影券", couponList.lastExpirationDate.getText().toString());
		assertEquals("开通", couponList.renewalsButton.getText().toString());
		// The coupon screen still lists 3 order entries while its count is 0.
		assertEquals(3, couponList.orderList.getAdapter().getCount());

		MeTests.tap(centre.relatedInfoView.getChildAt(1));
		MemberRelatedInfoListActivity orders = Robolectric.buildActivity(MemberRelatedInfoListActivity.class,
				shadowOf(centre).getNextStartedActivity()).setup().get();
		assertEquals("订单记录", text(orders.getWindow().getDecorView(), R.id.txtCenterTitle));
		// The order list for this user is empty, so the empty-order image shows once loading ends.
		assertTrue(TestServer.waitFor(() -> orders.findViewById(R.id.ivEmptyOrder).getVisibility() == View.VISIBLE));

		centre.openMemberButton.performClick();
		Intent pay = shadowOf(centre).getNextStartedActivityForResult().intent;
		// The pay page URL points at the server's /pay/vip and asks for the VIP-only purchase
		// type.
		assertTrue(pay.getStringExtra("url").startsWith(server.url() + "/pay/vip?"));
		assertTrue(pay.getStringExtra("url").contains("iapType=VIPOnly"));
	}
}
