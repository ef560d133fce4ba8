/*
 * Turns a list of channel sections into ListView rows. Each ChannelData's type string is mapped
 * through ChannelType to a view type, and getView dispatches on it to a binder that either reuses
 * a recycled row through a holder stored in the view's tag or inflates a fresh layout. The binder
 * then sizes images from the screen width and the card padding dimensions read once in the
 * constructor, and fills text, tags and icons from TemplateData entries. Taps go through small
 * listener classes: some launch the video player, live player or subject page directly, and the
 * rest hand the entry to openTemplate, which picks a destination from its jumpType.
 */
package com.rallerel.imgo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.activity.ChannelLibraryActivity;
import com.rallerel.imgo.activity.LiveConcertActivity;
import com.rallerel.imgo.activity.LivePlayerActivity;
import com.rallerel.imgo.activity.SpecialActivity;
import com.rallerel.imgo.activity.VideoPlayerActivity;
import com.rallerel.imgo.activity.WebActivity;
import com.rallerel.imgo.c.IntListener;
import com.rallerel.imgo.callback.OnItemClickListener;
import com.rallerel.imgo.net.entity.ChannelDetailEntity;
import com.rallerel.imgo.net.entity.ChannelDetailEntity.ChannelData;
import com.rallerel.imgo.net.entity.ChannelDetailEntity.TemplateData;
import com.rallerel.imgo.util.ImageLoader;
import com.rallerel.imgo.util.ScreenUtils;
import com.rallerel.imgo.view.AutoScrollViewPager;

import java.util.List;

/**
 * Every inflate call in this adapter passes a null parent, which is what this lint suppression
 * covers. With no parent, the XML root's layout params are dropped, so image sizes are set in code
 * through new or mutated LayoutParams.
 */
@SuppressLint("InflateParams")
public class ChannelAdapter2 extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * One entry per ListView row, held by reference from the entity passed to the constructor or
	 * from setChannelData. A null list counts as empty in getCount, and a null entry becomes a
	 * hidden row.
	 */
	private List<ChannelDetailEntity.ChannelData> channelData;
	/**
	 * Sent as the "name" extra when an entry with jumpType "videoLibrary" opens the library
	 * screen; it comes from the adapter, not from the entry.
	 */
	private String sourceName;
	/**
	 * Sent as the "type_id" extra to the library screen, alongside sourceName.
	 */
	private int typeId;
	private int typeIndex;
	/**
	 * Full-width card image size, shared by the single landscape, large portrait and aceseason
	 * rows.
	 */
	private int itemWidth, itemHeight;
	/**
	 * Size of one half of a two-column row. bindVerticalTwoVideoItem keeps the width but computes
	 * its own taller height.
	 */
	private int twoItemWidth, twoItemHeight;
	/**
	 * Used as the left and right row padding, and also as the width of the divider between the two
	 * columns.
	 */
	private int cardPadding;
	private int cardPaddingTop;
	private int titlePaddingTop;
	private int cardPaddingBottom;
	Context context;

	/**
	 * Reads the padding dimensions first, because the image sizes are derived from them.
	 * getDimension returns float pixels, and the int cast truncates them. For a 1080px screen and
	 * a 24px cardPadding: itemWidth = 1080 - 48 = 1032, itemHeight = (int)(1032 / 2.3076923) =
	 * 447, twoItemWidth = (1080 - 72) / 2 = 504, and twoItemHeight = (int)(504 / 1.7777778) = 283.
	 * The screen width is read once here, so later size changes are not picked up. The entity must
	 * be non-null.
	 */
	public ChannelAdapter2(Context context, ChannelDetailEntity entity, int index,
			int typeId, String name) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		channelData = entity.data;
		cardPadding = (int) context.getResources().getDimension(R.dimen.cardview_padding);
		cardPaddingTop = (int) context.getResources().getDimension(R.dimen.cardview_paddingTop);
		titlePaddingTop = (int) context.getResources().getDimension(R.dimen.cardview_title_paddingTop);
		cardPaddingBottom = (int) context.getResources().getDimension(R.dimen.cardview_paddingBottom);
		itemWidth = ScreenUtils.getScreenWidth() - cardPadding * 2;
		itemHeight = (int) (itemWidth/2.3076923f);
		twoItemWidth = (ScreenUtils.getScreenWidth()-cardPadding*3)/2;
		twoItemHeight = (int) (twoItemWidth/1.7777778f);
		typeIndex = index;
		this.typeId = typeId;
		sourceName = name;
	}

	/**
	 * Caches the child views of a rank-list row so a recycled row skips findViewById. It is stored
	 * as the row view's tag.
	 */
	private static class WeeklyTopHolder {
		ImageView videoImage, rank, upCount;
		TextView title, subtitle, tag, playCount;
		View info;
	}

	/**
	 * Binds the first entry of a "ranklist" section. The instanceof check matters because a
	 * recycled view of this type may be a plain hidden View with no tag, built when a section had
	 * no data. In that case a fresh layout is inflated.
	 */
	private View bindWeeklyTopItem(View convertView, final TemplateData data) {
		WeeklyTopHolder holder = null;
		if (convertView == null || convertView.getTag() == null
				|| !(convertView.getTag() instanceof WeeklyTopHolder)) {
			convertView = inflater.inflate(R.layout.adapter_weekly_top_item,
					null);
			holder = new WeeklyTopHolder();
			holder.videoImage = (ImageView) convertView.findViewById(R.id.videoImage);
			holder.rank = (ImageView) convertView.findViewById(R.id.rank);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
			holder.tag = (TextView) convertView.findViewById(R.id.tag);
			holder.playCount = (TextView) convertView.findViewById(R.id.playCount);
			holder.upCount = (ImageView) convertView.findViewById(R.id.upCount);
			holder.info = convertView.findViewById(R.id.info);
			convertView.setTag(holder);
		} else {
			holder = (WeeklyTopHolder) convertView.getTag();
		}

		// These locals shadow the fields. For 1080px and 24px padding: (1032) / 2 - 10 = 506 wide,
		// and (int)(506 / 1.835443) = 275 high.
		int itemWidth = (ScreenUtils.getScreenWidth() - cardPadding * 2) / 2 - 10;
		int itemHeight = (int) (itemWidth / 1.835443F);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.videoImage
				.getLayoutParams();
		params.width = itemWidth;
		params.height = itemHeight;
		holder.videoImage.setLayoutParams(params);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.info
				.getLayoutParams();
		// The info panel gets the image's height and is 20px wider than the image. It is centred
		// vertically in its RelativeLayout parent.
		params2.width = itemWidth + 20;
		params2.height = itemHeight;
		params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		holder.info.setLayoutParams(params2);
		// Loads the picture with the wait drawable as its first argument. The rank badge below
		// passes 0 in that position instead.
		ImageLoader.loadImage(R.drawable.default_wait_image, holder.videoImage, data.picUrl);
		if (!TextUtils.isEmpty(data.icon)) {
			holder.rank.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(0, holder.rank, data.icon);
		} else {
			holder.rank.setVisibility(View.GONE);
		}
		holder.title.setText(data.name);
		holder.subtitle.setText(data.desc);
		if (data.tag == null || data.tag.trim().isEmpty()) {
			holder.tag.setVisibility(View.GONE);
		} else {
			holder.tag.setVisibility(View.VISIBLE);
			holder.tag.setText(data.tag);
		}
		holder.playCount.setText(data.hotDegree);

		// hotType picks the trend arrow: 1 selects rank_up, 2 rank_down and 0 rank_balance. Any
		// other value hides the arrow view.
		if (data.hotType == 1) {
			holder.upCount.setImageResource(R.drawable.rank_up);
		} else if (data.hotType == 2) {
			holder.upCount.setImageResource(R.drawable.rank_down);
		} else if (data.hotType == 0) {
			holder.upCount.setImageResource(R.drawable.rank_balance);
		} else {
			holder.upCount.setVisibility(View.GONE);
		}
		// A new listener is attached on every bind, so a recycled row always opens the entry it
		// currently shows rather than an older one.
		convertView.setOnClickListener(new WeeklyTopClickListener(data));
		return convertView;
	}

	/**
	 * Opens the subject page with the same five extras that openTemplate sends for "subjectPage",
	 * but it does not require subjectId to be positive.
	 */
	private static class WeeklyTopClickListener implements View.OnClickListener {
		TemplateData data;

		public WeeklyTopClickListener(final TemplateData data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(), SpecialActivity.class);
			intent.putExtra("subjectId", data.subjectId);
			intent.putExtra("subjectName", data.name);
			intent.putExtra("shareUrl", data.webUrl);
			intent.putExtra("shareImage", data.picUrl);
			intent.putExtra("canShare", data.canShare);
			v.getContext().startActivity(intent);
		}
	}

	private static class LiveTemplateHolder {
		ImageView videoImage;
		TextView title, desc;
		View descFrame;
	}

	/**
	 * Binds the first entry of a "live" section as a small thumbnail next to text. The thumbnail
	 * is 80dp wide and 0.709 times as tall; if 80dp converts to 240px, the height is (int)(240 *
	 * 0.709) = 170. The description frame is given that same height so the text column lines up
	 * with the image.
	 */
	private View bindLiveTemplateItem(View convertView,
			final TemplateData data, final String type) {
		LiveTemplateHolder holder = null;
		if (convertView == null || convertView.getTag() == null
				|| !(convertView.getTag() instanceof LiveTemplateHolder)) {
			convertView = inflater.inflate(R.layout.adapter_live_template_item, null);
			holder = new LiveTemplateHolder();
			holder.videoImage = (ImageView) convertView.findViewById(R.id.videoImage);
			holder.descFrame = convertView.findViewById(R.id.videoDescFrame);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			convertView.setTag(holder);
		} else {
			holder = (LiveTemplateHolder) convertView.getTag();
		}

		int itemWidth = ScreenUtils.dpToPx(80.0F);
		int itemHeight = (int) ((double) itemWidth * 0.709);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		holder.videoImage.setLayoutParams(params);
		holder.descFrame.getLayoutParams().height = itemHeight;
		ImageLoader.loadImage(R.drawable.default_wait_image, holder.videoImage, data.picUrl);
		holder.title.setText(data.name);
		// A null or blank desc hides the description and adds a vertical-centre rule to the
		// title's params, so the lone title sits mid-height.
		if (data.desc == null || data.desc.trim().isEmpty()) {
			holder.desc.setVisibility(View.GONE);
			((RelativeLayout.LayoutParams) holder.title.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		} else {
			holder.desc.setVisibility(View.VISIBLE);
			holder.desc.setText(data.desc);
		}
		convertView.setOnClickListener(new LiveTemplateClickListener(data, type));
		return convertView;
	}

	/**
	 * A tap starts the live player with the entry's name and playUrl, without going through
	 * openTemplate's jumpType switch.
	 */
	private static class LiveTemplateClickListener implements View.OnClickListener {
		TemplateData data;
		String type;

		public LiveTemplateClickListener(final TemplateData data,
				final String type) {
			this.data = data;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			LivePlayerActivity.start(v.getContext(), data.name, data.playUrl);
		}
	}

	private static class HorizontalVideoHolder {
		ImageView videoImage, icon;
		TextView tag, title;
		TextView desc;
	}

	/**
	 * Binds a single full-width landscape entry. isWithDesc is what distinguishes the
	 * largelandscape row from the largelandscapenodesc row. The image uses the constructor's
	 * itemWidth by itemHeight. A null or blank icon URL hides the icon, and a null or blank tag
	 * hides the tag.
	 */
	private View bindHorizontalVideoItem(View convertView,
			final TemplateData data, final String type, boolean isWithDesc) {
		HorizontalVideoHolder holder;
		if (convertView == null || convertView.getTag() == null
				|| !(convertView.getTag() instanceof HorizontalVideoHolder)) {
			convertView = inflater.inflate(R.layout.adapter_horizontal_video_item, null);
			holder = new HorizontalVideoHolder();
			holder.videoImage = (ImageView) convertView.findViewById(R.id.videoImage);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.tag = (TextView) convertView.findViewById(R.id.tag);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			convertView.setTag(holder);

		} else {
			holder = (HorizontalVideoHolder) convertView.getTag();
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				itemWidth, itemHeight);
		holder.videoImage.setLayoutParams(params);
		ImageLoader.loadImage(R.drawable.default_wait_image, holder.videoImage, data.picUrl);
		String iconUrl = data.icon;
		if (iconUrl == null || iconUrl.trim().isEmpty()) {
			holder.icon.setVisibility(View.GONE);
		} else {
			holder.icon.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(0, holder.icon, iconUrl);
		}
		String tagStr = data.tag;
		if (tagStr == null || tagStr.trim().isEmpty()) {
			holder.tag.setVisibility(View.GONE);
		} else {
			holder.tag.setVisibility(View.VISIBLE);
			holder.tag.setText(tagStr);
		}

		holder.title.setText(data.name);
		if (isWithDesc) {
			holder.desc.setVisibility(View.VISIBLE);
			holder.desc.setText(data.desc);
		} else {
			holder.desc.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new HorizontalVideoClickListener(data, type));
		return convertView;
	}

	/**
	 * Launches the video player with the entry's videoId directly, skipping the videoId > 0 check
	 * that openTemplate applies.
	 */
	private static class HorizontalVideoClickListener implements View.OnClickListener {
		TemplateData data;
		String type;

		public HorizontalVideoClickListener(final TemplateData data,
				final String type) {
			this.data = data;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			VideoPlayerActivity.launch(v.getContext(), data.videoId);
		}
	}

	/**
	 * One instance describes one half of a two-column row. container is the left_video or
	 * right_video view, and the other fields are looked up inside it.
	 */
	private static class HorizontalTwoVideoHolder {
		ImageView videoImage, icon;
		TextView tag, title;
		TextView desc;
		View container;
	}

	/**
	 * Binds up to two landscape entries side by side. size is capped at 2, so a list of 5 binds
	 * entries 0 and 1 and ignores the rest. The tag check tests for the array type, which keeps
	 * this row apart from the single-holder rows.
	 */
	private View bindHorizontalTwoVideoItem(View convertView,
			final List<TemplateData> templateData, final String type, boolean isWithDesc) {
		HorizontalTwoVideoHolder[] holder;
		// Two holders are always created. With one entry, only the left container gets
		// bound.
		int size = (templateData.size() > 2) ? 2 : templateData.size();
		if (convertView == null || convertView.getTag() == null
				|| !(convertView.getTag() instanceof HorizontalTwoVideoHolder[])) {
			convertView = inflater.inflate(R.layout.adapter_horizontal_two_video_item, null);
			holder = new HorizontalTwoVideoHolder[2];
			View[] vs = new View[2];
			vs[0] = convertView.findViewById(R.id.left_video);
			vs[1] = convertView.findViewById(R.id.right_video);
			for (int i = 0; i < 2; i++) {
				holder[i] = new HorizontalTwoVideoHolder();
				holder[i].container = vs[i];
				holder[i].videoImage = (ImageView) holder[i].container.findViewById(R.id.videoImage);
				holder[i].icon = (ImageView) holder[i].container.findViewById(R.id.icon);
				holder[i].tag = (TextView) holder[i].container.findViewById(R.id.tag);
				holder[i].title = (TextView) holder[i].container.findViewById(R.id.title);
				holder[i].desc = (TextView) holder[i].container.findViewById(R.id.desc);

			}

			convertView.setTag(holder);
		} else {
			holder = (HorizontalTwoVideoHolder[]) convertView.getTag();
		}
		// Looks up the divider on every bind and sets its width to cardPadding. The LinearLayout
		// params require its parent to be a LinearLayout.
		View divider = convertView.findViewById(R.id.divider);
		LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(cardPadding, ViewGroup.LayoutParams.MATCH_PARENT);
		divider.setLayoutParams(params0);
		for (int i = 0; i < size; i++) {
			// Shown again on every bind because a recycled row that last held one entry left its
			// right half INVISIBLE.
			holder[i].container.setVisibility(View.VISIBLE);
			// Each half is twoItemWidth by twoItemHeight; for 1080px and 24px padding that is 504
			// by 283.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					twoItemWidth, twoItemHeight);
			holder[i].videoImage.setLayoutParams(params);
			ImageLoader.loadImage(R.drawable.default_wait_image, holder[i].videoImage,
					templateData.get(i).picUrl);
			String iconUrl = templateData.get(i).icon;
			if (iconUrl == null || iconUrl.trim().isEmpty()) {
				holder[i].icon.setVisibility(View.GONE);
			} else {
				holder[i].icon.setVisibility(View.VISIBLE);
				ImageLoader.loadImage(0, holder[i].icon, iconUrl);
			}
			String tagStr = templateData.get(i).tag;
			if (tagStr == null || tagStr.trim().isEmpty()) {
				holder[i].tag.setVisibility(View.GONE);
			} else {
				holder[i].tag.setVisibility(View.VISIBLE);
				holder[i].tag.setText(tagStr);
			}
			if (templateData.get(i).name == null || templateData.get(i).name.trim().isEmpty()) {
				holder[i].title.setVisibility(View.GONE);
			} else {
				holder[i].title.setVisibility(View.VISIBLE);
				holder[i].title.setText(templateData.get(i).name);
			}
			if (isWithDesc) {
				holder[i].desc.setVisibility(View.VISIBLE);
				holder[i].desc.setText(templateData.get(i).desc);
			} else {
				holder[i].desc.setVisibility(View.GONE);
			}
			// The listener keeps the list and an index rather than the entry itself, and it reads
			// the entry only when tapped.
			holder[i].container.setOnClickListener(new HorizontalTwoVideoClickListener(templateData, i, type));
		}
		// INVISIBLE rather than GONE keeps the right half's space in the layout while hiding its
		// stale content.
		if (size < 2) {
			holder[1].container.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Resolves templateData.get(i) at tap time. The index is 0 or 1, as assigned by the bind loop.
	 */
	private static class HorizontalTwoVideoClickListener implements View.OnClickListener {
		List<TemplateData> templateData;
		int i;
		String type;

		public HorizontalTwoVideoClickListener(final List<TemplateData> templateData,
				final int i, final String type) {
			this.templateData = templateData;
			this.i = i;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			VideoPlayerActivity.launch(v.getContext(), templateData.get(i).videoId);
		}
	}

	/**
	 * getView inflates a fresh layout before each call, so no holder is used. Only the first entry
	 * is shown, and the image is square at itemWidth on each side (1032 by 1032 in the
	 * constructor's example).
	 */
	private void bindLargeVideoItem(View convertView,
			final List<TemplateData> templateData, final String type) {
		ImageView videoIV = (ImageView) convertView
				.findViewById(R.id.videoImage);
		// Despite its name, this ImageView shows the entry's icon URL; it is hidden when that URL
		// is null or blank.
		ImageView title = (ImageView) convertView.findViewById(R.id.icon);
		TextView tagTV = (TextView) convertView.findViewById(R.id.tag);
		TextView titleTV = (TextView) convertView.findViewById(R.id.title);
		TextView descTV = (TextView) convertView.findViewById(R.id.desc);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				itemWidth, itemWidth);
		videoIV.setLayoutParams(params);

		final TemplateData data = templateData.get(0);
		convertView.setOnClickListener(new LargeVideoClickListener(data, type));

		ImageLoader.loadImage(R.drawable.default_wait_image, videoIV, data.picUrl);
		titleTV.setText(data.name);
		descTV.setText(data.desc);
		if (data.tag == null || data.tag.trim().isEmpty()) {
			tagTV.setVisibility(View.GONE);
		} else {
			tagTV.setVisibility(View.VISIBLE);
			tagTV.setText(data.tag);
		}

		String titleUrl = data.icon;
		if (titleUrl == null || titleUrl.trim().isEmpty()) {
			title.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(0, title, titleUrl);
		}
	}

	/**
	 * Launches the video player straight from the large portrait card, using the entry's videoId.
	 */
	private static class LargeVideoClickListener implements View.OnClickListener {
		TemplateData data;
		String type;

		public LargeVideoClickListener(final TemplateData data,
				final String type) {
			this.data = data;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			VideoPlayerActivity.launch(v.getContext(), data.videoId);
		}
	}

	/**
	 * Holds both columns of a portrait row. Each column has its own image, icon, tag, info
	 * container, title and description, found inside left_video or right_video.
	 */
	private static class VerticalTwoVideoHolder {

		View divider, leftVideo;
		ImageView leftImage, leftIcon, rightImage, rightIcon;
		TextView leftTag, rightTag;
		LinearLayout leftInfo, rightInfo;
		TextView leftTitle, rightDesc, leftDesc, rightTitle;
		View rightVideo;
	}

	/**
	 * Binds one or two portrait entries for the "movieportrait" and "tvportrait" rows. An empty
	 * list yields a hidden plain View; getView filters empty lists before reaching here, so this
	 * is a second guard.
	 */
	private View bindVerticalTwoVideoItem(View convertView,
			final List<TemplateData> templateData, final String type) {
		if (templateData.size() == 0) {
			convertView = new View(context);
			convertView.setVisibility(View.GONE);
		} else {
			VerticalTwoVideoHolder holder;
			if (convertView == null || convertView.getTag() == null
					|| !(convertView.getTag() instanceof VerticalTwoVideoHolder)) {
				convertView = inflater.inflate(R.layout.adapter_vertical_two_video_item, null);
				holder = new VerticalTwoVideoHolder();
				holder.divider = convertView.findViewById(R.id.divider);
				holder.leftVideo = convertView.findViewById(R.id.left_video);
				holder.leftImage = (ImageView) holder.leftVideo
						.findViewById(R.id.videoImage);
				holder.leftIcon = (ImageView) holder.leftVideo.findViewById(R.id.icon);
				holder.leftTag = (TextView) holder.leftVideo.findViewById(R.id.tag);
				holder.leftInfo = (LinearLayout) holder.leftVideo.findViewById(R.id.info);
				holder.leftTitle = (TextView) holder.leftVideo.findViewById(R.id.title);
				holder.leftDesc = (TextView) holder.leftVideo.findViewById(R.id.desc);
				holder.rightVideo = convertView.findViewById(R.id.right_video);
				holder.rightImage = (ImageView) holder.rightVideo
						.findViewById(R.id.videoImage);
				holder.rightIcon = (ImageView) holder.rightVideo.findViewById(R.id.icon);
				holder.rightTag = (TextView) holder.rightVideo.findViewById(R.id.tag);
				holder.rightInfo = (LinearLayout) holder.rightVideo.findViewById(R.id.info);
				holder.rightTitle = (TextView) holder.rightVideo.findViewById(R.id.title);
				holder.rightDesc = (TextView) holder.rightVideo.findViewById(R.id.desc);
				convertView.setTag(holder);
			} else {
				holder = (VerticalTwoVideoHolder) convertView
						.getTag();
			}

			LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(cardPadding, ViewGroup.LayoutParams.MATCH_PARENT);
			holder.divider.setLayoutParams(params0);
			// This local replaces the landscape height with a taller portrait one. For
			// twoItemWidth 504: (int)(504 / 0.71428573) = 705. The right image below uses the same
			// local.
			int twoItemHeight = (int) (twoItemWidth / 0.71428573F);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					twoItemWidth, twoItemHeight);
			holder.leftImage.setLayoutParams(params);
			// Matches "moviePortrait" exactly and case-sensitively. For that type, the tag and
			// info block are aligned to the image's left, right and bottom edges, so they sit over
			// the lower part of the poster. The info block also gets the banner background, and
			// the title becomes white with a left padding.
			if ("moviePortrait".equals(type)) {
				RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.leftTag
						.getLayoutParams();
				params2.addRule(RelativeLayout.ALIGN_LEFT, R.id.videoImage);
				params2.addRule(RelativeLayout.ALIGN_RIGHT, R.id.videoImage);
				params2.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.videoImage);
				holder.leftTag.setLayoutParams(params2);
				RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) holder.leftTag
						.getLayoutParams();
				params3.addRule(RelativeLayout.ALIGN_LEFT, R.id.videoImage);
				params3.addRule(RelativeLayout.ALIGN_RIGHT, R.id.videoImage);
				params3.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.videoImage);
				holder.leftInfo.setBackgroundResource(R.drawable.banner_title_bg);
				holder.leftTitle.setTextColor(Color.WHITE);
				holder.leftTitle.setPadding((int) context.getResources()
						.getDimension(R.dimen.padding_10), 0, 0, 0);
				holder.leftInfo.setLayoutParams(params3);
			}

			// The left column always takes entry 0. Entries past index 1 are never shown.
			final TemplateData data = templateData.get(0);
			holder.leftVideo.setOnClickListener(new VerticalLeftClickListener(data, type));
			ImageLoader.loadImage(R.drawable.default_wait_image, holder.leftImage, data.picUrl);
			if (data.name == null || data.name.trim().isEmpty()) {
				holder.leftTitle.setVisibility(View.GONE);
			} else {
				holder.leftTitle.setVisibility(View.VISIBLE);
				holder.leftTitle.setText(data.name);
			}
			if (data.desc == null || data.desc.trim().isEmpty()) {
				holder.leftDesc.setVisibility(View.GONE);
			} else {
				holder.leftDesc.setVisibility(View.VISIBLE);
				holder.leftDesc.setText(data.desc);
			}
			if (data.tag == null || data.tag.trim().isEmpty()) {
				holder.leftTag.setVisibility(View.GONE);
			} else {
				holder.leftTag.setVisibility(View.VISIBLE);
				holder.leftTag.setText(data.tag);
			}

			String titleUrl = data.icon;
			if (titleUrl == null || titleUrl.trim().isEmpty()) {
				holder.leftIcon.setVisibility(View.GONE);
			} else {
				holder.leftIcon.setVisibility(View.VISIBLE);
				ImageLoader.loadImage(0, holder.leftIcon, titleUrl);
			}

			// With exactly one entry, the right column is GONE. This differs from the
			// two-landscape row, which leaves its empty half INVISIBLE.
			if (templateData.size() == 1) {
				holder.rightVideo.setVisibility(View.GONE);
			} else {
				holder.rightVideo.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
						twoItemWidth, twoItemHeight);
				holder.rightImage.setLayoutParams(videoParams);
				// data2 is entry 1. The right column's text, tag and icon follow the same
				// null-or-blank hiding rules as the left column.
				final TemplateData data2 = templateData.get(1);
				holder.rightVideo.setOnClickListener(new VerticalRightClickListener(data2, type));
				if ("moviePortrait".equals(type)) {
					RelativeLayout.LayoutParams rightParams2 = (RelativeLayout.LayoutParams) holder.rightTag
							.getLayoutParams();
					rightParams2.addRule(RelativeLayout.ALIGN_LEFT, R.id.videoImage);
					rightParams2.addRule(RelativeLayout.ALIGN_RIGHT, R.id.videoImage);
					rightParams2.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.videoImage);
					holder.rightTag.setLayoutParams(rightParams2);

					RelativeLayout.LayoutParams rightParams3 = (RelativeLayout.LayoutParams) holder.leftTag
							.getLayoutParams();
					rightParams3.addRule(RelativeLayout.ALIGN_LEFT, R.id.videoImage);
					rightParams3.addRule(RelativeLayout.ALIGN_RIGHT, R.id.videoImage);
					rightParams3.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.videoImage);
					holder.rightInfo.setBackgroundResource(R.drawable.banner_title_bg);
					holder.rightTitle.setTextColor(Color.WHITE);
					holder.rightTitle.setPadding((int) context.getResources()
							.getDimension(R.dimen.padding_10), 0, 0, 0);
					holder.rightInfo.setLayoutParams(rightParams3);
				}

				ImageLoader.loadImage(R.drawable.default_wait_image, holder.rightImage,
						data2.picUrl);

				if (data2.name == null || data2.name.trim().isEmpty()) {
					holder.rightTitle.setVisibility(View.GONE);
				} else {
					holder.rightTitle.setVisibility(View.VISIBLE);
					holder.rightTitle.setText(data2.name);
				}
				if (data2.desc == null || data2.desc.trim().isEmpty()) {
					holder.rightDesc.setVisibility(View.GONE);
				} else {
					holder.rightDesc.setVisibility(View.VISIBLE);
					holder.rightDesc.setText(data2.desc);
				}

				if (data2.tag == null || data2.tag.trim().isEmpty()) {
					holder.rightTag.setVisibility(View.GONE);
				} else {
					holder.rightTag.setVisibility(View.VISIBLE);
					holder.rightTag.setText(data2.tag);
				}

				String titleUrl2 = data2.icon;
				if (titleUrl2 == null || titleUrl2.trim().isEmpty()) {
					holder.rightIcon.setVisibility(View.GONE);
				} else {
					holder.rightIcon.setVisibility(View.VISIBLE);
					ImageLoader.loadImage(0, holder.rightIcon, titleUrl2);
				}
			}
		}
		return convertView;
	}

	/**
	 * Launches the video player for the left portrait entry.
	 */
	private static class VerticalLeftClickListener implements View.OnClickListener {
		TemplateData data;
		String type;

		public VerticalLeftClickListener(final TemplateData data,
				final String type) {
			this.data = data;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			VideoPlayerActivity.launch(v.getContext(), data.videoId);
		}
	}

	/**
	 * Launches the video player for the right portrait entry, which is entry 1 of the section.
	 */
	private static class VerticalRightClickListener implements View.OnClickListener {
		TemplateData data2;
		String type;

		public VerticalRightClickListener(final TemplateData data2,
				final String type) {
			this.data2 = data2;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			VideoPlayerActivity.launch(v.getContext(), data2.videoId);
		}
	}

	/**
	 * Binds the first entry of an "aceseason" section onto a freshly inflated layout. The image is
	 * full card size (itemWidth by itemHeight), and a second optional icon comes from
	 * playTimeIconUrl. Name and desc are tested with TextUtils.isEmpty rather than trim, so a
	 * whitespace-only name is still shown here, unlike in the other binders.
	 */
	private void bindAceSeasonItem(View convertView,
			final TemplateData data, final String type) {
		ImageView aimg = (ImageView) convertView
				.findViewById(R.id.videoImage);
		ImageView iconimg = (ImageView) convertView.findViewById(R.id.icon);
		ImageView calendarimg = (ImageView) convertView
				.findViewById(R.id.playTime);
		TextView tagview = (TextView) convertView.findViewById(R.id.tag);
		TextView atitle = (TextView) convertView.findViewById(R.id.title);
		TextView adesc = (TextView) convertView.findViewById(R.id.desc);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				itemWidth, itemHeight);
		aimg.setLayoutParams(params);
		ImageLoader.loadImage(R.drawable.default_wait_image, aimg, data.picUrl);
		String iconurl = data.icon;
		if (iconurl == null || iconurl.trim().isEmpty()) {
			iconimg.setVisibility(View.GONE);
		} else {
			iconimg.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(0, iconimg, iconurl);
		}
		String playurl = data.playTimeIconUrl;
		if (playurl == null || playurl.trim().isEmpty()) {
			calendarimg.setVisibility(View.GONE);
		} else {
			calendarimg.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(0, calendarimg, playurl);
		}
		String tag = data.tag;
		if (tag == null || tag.trim().isEmpty()) {
			tagview.setVisibility(View.GONE);
		} else {
			tagview.setVisibility(View.VISIBLE);
			tagview.setText(tag);
		}
		if (!TextUtils.isEmpty(data.name)) {
			atitle.setVisibility(View.VISIBLE);
			atitle.setText(data.name);
		} else {
			atitle.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(data.desc)) {
			adesc.setVisibility(View.VISIBLE);
			adesc.setText(data.desc);
		} else {
			adesc.setVisibility(View.GONE);
		}

		// This is the only single-entry card that routes its tap through openTemplate, so its
		// destination depends on the entry's jumpType.
		convertView.setOnClickListener(new TemplateClickListener(data, type));
	}

	/**
	 * Non-static because openTemplate reads the adapter's context, sourceName and typeId.
	 */
	private class TemplateClickListener implements View.OnClickListener {
		TemplateData data;
		String type;

		public TemplateClickListener(final TemplateData data, final String type) {
			this.data = data;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			openTemplate(data, type);
		}
	}

	/**
	 * Attached in getView only when a title entry's subjectId is nonzero. It opens the subject
	 * page with that title entry's subject extras.
	 */
	private static class TitleMoreClickListener implements View.OnClickListener {
		TemplateData data;
		ChannelData channelData;

		public TitleMoreClickListener(final TemplateData data,
				final ChannelData channelData) {
			this.data = data;
			this.channelData = channelData;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(), SpecialActivity.class);
			intent.putExtra("subjectId", data.subjectId);
			intent.putExtra("subjectName", data.name);
			intent.putExtra("shareUrl", data.webUrl);
			intent.putExtra("shareImage", data.picUrl);
			intent.putExtra("canShare", data.canShare);
			v.getContext().startActivity(intent);
		}
	}

	/**
	 * Opens the subject page for a "subjectHead" row's banner entry, using the same five extras as
	 * the other subject launches.
	 */
	private static class SubjectHeadClickListener implements
			View.OnClickListener {
		TemplateData data;
		ChannelData channelData;

		public SubjectHeadClickListener(final TemplateData data,
				final ChannelData channelData) {
			this.data = data;
			this.channelData = channelData;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(), SpecialActivity.class);
			intent.putExtra("subjectId", data.subjectId);
			intent.putExtra("subjectName", data.name);
			intent.putExtra("shareUrl", data.webUrl);
			intent.putExtra("shareImage", data.picUrl);
			intent.putExtra("canShare", data.canShare);
			v.getContext().startActivity(intent);
		}
	}

	/**
	 * Receives grid positions from SplitLabelAdapter and uses them as indexes into
	 * channelData.templateData. The grid adapter must therefore report positions in the same order
	 * as the list it was given.
	 */
	private class ChannelTemplateClickListener implements
			OnItemClickListener {
		ChannelData channelData;

		public ChannelTemplateClickListener(final ChannelData channelData) {
			this.channelData = channelData;
		}

		@Override
		public void onItemClick(int position) {
			openTemplate(channelData.templateData.get(position), channelData.type);
		}
	}

	/**
	 * Same lookup as ChannelTemplateClickListener; it is handed to NormalAvatarAdapter.
	 */
	private class ChannelTemplateTapListener implements
			OnItemClickListener {
		ChannelData channelData;

		public ChannelTemplateTapListener(final ChannelData channelData) {
			this.channelData = channelData;
		}

		@Override
		public void onItemClick(int position) {
			openTemplate(channelData.templateData.get(position), channelData.type);
		}
	}

	/**
	 * Same lookup again; it is handed to RoundAvatarAdapter.
	 */
	private class ChannelTemplateSelectListener implements
			OnItemClickListener {
		ChannelData channelData;

		public ChannelTemplateSelectListener(final ChannelData channelData) {
			this.channelData = channelData;
		}

		@Override
		public void onItemClick(int position) {
			openTemplate(channelData.templateData.get(position), channelData.type);
		}
	}

	/**
	 * Chooses a destination from jumpType. Comparisons are made on the literal, so a null or
	 * unmatched jumpType falls through every branch and nothing opens. "subjectPage" needs
	 * subjectId > 0, "videoPlayer" needs videoId > 0, and "webView" and "browser" need a non-blank
	 * URL. "concertLivePlayer" and "livePlayer" start without any check.
	 */
	private void openTemplate(TemplateData data, String type) {
		String jumpType = data.jumpType;
		String webUrl = data.webUrl;
		String playUrl = data.playUrl;
		int videoId = data.videoId;
		int specialId = data.subjectId;
		String name = data.name;
		String splitItem = data.splitItem;
		int ext = data.ext;
		if ("subjectPage".equals(jumpType)) {
			if (specialId > 0) {
				Intent intent = new Intent(context, SpecialActivity.class);
				intent.putExtra("subjectId", specialId);
				intent.putExtra("subjectName", name);
				intent.putExtra("shareUrl", data.webUrl);
				intent.putExtra("shareImage", data.picUrl);
				intent.putExtra("canShare", data.canShare);
				context.startActivity(intent);
			}
		} else if ("videoPlayer".equals(jumpType)) {
			if (videoId > 0)
				VideoPlayerActivity.launch(context, data.videoId);
		} else if ("concertLivePlayer".equals(jumpType)) {
			// Any ext other than 0, including negatives, passes true to the concert screen.
			if (ext == 0) {
				LiveConcertActivity.start(context, videoId, false);
			} else {
				LiveConcertActivity.start(context, videoId, true);
			}
		} else if ("livePlayer".equals(jumpType)) {
			LivePlayerActivity.start(context, name, playUrl);
		} else if ("videoLibrary".equals(jumpType)) {
			// The library screen gets the adapter-wide source name and type id together with the
			// entry's own splitItem.
			Intent intent = new Intent(context, ChannelLibraryActivity.class);
			intent.putExtra("name", sourceName);
			intent.putExtra("type_id", typeId);
			intent.putExtra("split_item", splitItem);
			context.startActivity(intent);
		} else if ("webView".equals(jumpType)) {
			if (webUrl != null && !webUrl.trim().isEmpty()) {
				WebActivity.startWebActivityWithShare(context, webUrl, data.name, data.picUrl, data.canShare);
			}
		} else if ("browser".equals(jumpType)) {
			if (webUrl != null && !webUrl.trim().isEmpty()) {
				// Hands the URL to whatever app handles ACTION_VIEW for it. startActivity throws
				// ActivityNotFoundException if no installed app can take the URI.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(webUrl));
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Builds a fresh banner each time: the pager height is width * 280 / 640, so a 1080px width
	 * gives 472. One radio button is added per entry to the group of the newly inflated layout, so
	 * buttons do not pile up across binds. The first button is checked and the first entry's name
	 * and icon are shown.
	 */
	@SuppressLint("InflateParams")
	private void bindBannerView(View view, List<TemplateData> templateData, String type) {
		AutoScrollViewPager pager = (AutoScrollViewPager) view.findViewById(R.id.banner_viewPager);
		int width = ScreenUtils.getScreenWidth();
		int height = (width * 280) / 640;
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(width, height);
		pager.setLayoutParams(lp1);
		TextView title = (TextView) view.findViewById(R.id.banner_name);
		ImageView bannerIcon = (ImageView) view.findViewById(R.id.banner_icon);
		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.banner_radiogroup);
		for (int i = 0; i < templateData.size(); i++) {
			RadioButton rb = (RadioButton) inflater.inflate(R.layout.radiobutton_banner, null);
			rb.setFocusable(false);
			radioGroup.addView(rb);
			if (i == 0) {
				rb.setChecked(true);
				title.setText(templateData.get(0).name);
				if (!TextUtils.isEmpty(templateData.get(0).icon)) {
					bannerIcon.setVisibility(View.VISIBLE);
					ImageLoader.loadImage(0, bannerIcon, templateData.get(0).icon);
				}
			}
		}

		pager.setAdapter(new BannerPagerAdapter(context, templateData, width, height,
				new BannerClickListener(templateData, type)));
		pager.setOnPageChangeListener(new BannerPageListener(templateData, radioGroup, title, bannerIcon));
		// Starts at size * 50, which for 4 entries is page 200. Since 200 % 4 is 0, the starting
		// page maps back to entry 0, matching the button checked above.
		pager.setCurrentItem(templateData.size() * 50); // 设置初始值
		pager.startAutoScroll();
		// Setting any click listener makes the row clickable, so taps on the row outside the pager
		// end here.
		view.setOnClickListener(new BannerClickListener2());
	}

	/**
	 * Keeps the radio buttons, title and icon in step with the pager. It holds direct references
	 * to those views from the row it was built for.
	 */
	private static class BannerPageListener implements OnPageChangeListener {
		List<TemplateData> templateData;
		RadioGroup radioGroup;
		TextView title;
		ImageView img;
		public BannerPageListener(final List<TemplateData> templateData,
				final RadioGroup radioGroup, final TextView title, final ImageView img) {
			this.templateData = templateData;
			this.radioGroup = radioGroup;
			this.title = title;
			this.img = img;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Folds the pager position onto the entry list: with 3 entries, page 151 gives 151 % 3
			// = 1. getView builds banners only for non-empty lists, which keeps the divisor above
			// zero.
			int cur = position % templateData.size();
			int count = radioGroup.getChildCount();

			// Checks the matching button and shows that entry's name. Checking a button in a
			// RadioGroup unchecks the one that was checked before.
			for (int i = 0; i < count; i++) {
				RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
				if (i == cur) {
					rb.setChecked(true);
					title.setText(templateData.get(i).name);
					if (!TextUtils.isEmpty(templateData.get(i).icon)) {
						img.setVisibility(View.VISIBLE);
						ImageLoader.loadImage(0, img, templateData.get(i).icon);
					}
					break;
				}
			}
		}
	}

	/**
	 * Receives an index from BannerPagerAdapter and passes it straight to templateData.get. The
	 * index must already lie within the list, not be the raw pager position.
	 */
	private class BannerClickListener implements IntListener {
		List<TemplateData> templateData;
		String type;

		public BannerClickListener(final List<TemplateData> templateData,
				final String type) {
			this.templateData = templateData;
			this.type = type;
		}

		@Override
		public void onValue(int index) {
			openTemplate(templateData.get(index), type);
		}
	}

	/**
	 * The empty body means a tap on the banner row outside the pager does nothing further.
	 */
	private static class BannerClickListener2 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		}
	}
	/**
	 * Replaces only the list reference and does not notify data-set observers. A null list makes
	 * getCount report 0.
	 */
	public void setChannelData(List<ChannelData> channelData) {
		this.channelData = channelData;
	}

	@Override
	public int getCount() {
		return (channelData != null ? channelData.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, there is no null check here, so the list must be set before this is
		// called.
		return channelData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the enum ordinal for the section's type string, which ties view types to the
	 * declaration order of ChannelType. A null entry maps to notype.
	 */
	@Override
	public int getItemViewType(int position) {
		ChannelData ddata = channelData.get(position);
		if (ddata == null) {
			return ChannelType.notype.ordinal();
		}
		return ChannelType.fromType(ddata.type).ordinal();
	}

	@Override
	public int getViewTypeCount() {
		// Equal to the number of ChannelType constants, so every ordinal returned by
		// getItemViewType is below this count, as ListView requires.
		return ChannelType.values().length;
	}

	/**
	 * Null sections, and sections with a null or empty templateData, become a hidden zero-content
	 * View. Other sections are bound by type. The holder-based binders reuse convertView; the
	 * remaining cases inflate a new layout on every call and ignore it.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChannelData data = channelData.get(position);
		if (data == null || data.templateData == null
				|| data.templateData.size() == 0) {
			convertView = new View(context);
			convertView.setVisibility(View.GONE);
		} else {
			// The type comes from getItemViewType, so the binder chosen here matches the view type
			// ListView used when it picked convertView.
			int type = getItemViewType(position);
			switch (ChannelType.values()[type]) {
			case largelandscape: {
				convertView = bindHorizontalVideoItem(convertView,
						data.templateData.get(0), data.type, true);
				break;
			}
			case largelandscapenodesc: {
				convertView = bindHorizontalVideoItem(convertView,
						data.templateData.get(0), data.type, false);
				break;
			}
			case normallandscape: {
				convertView = bindHorizontalTwoVideoItem(convertView,
						data.templateData, data.type, true);
				break;
			}
			case normallandscapenodesc: {
				convertView = bindHorizontalTwoVideoItem(convertView,
						data.templateData, data.type, false);
				break;
			}
			// Both portrait types share one binder. Inside it, only the exact "moviePortrait"
			// string switches on the caption overlay.
			case movieportrait:
			case tvportrait: {
				convertView = bindVerticalTwoVideoItem(convertView,
						data.templateData, data.type);
				break;
			}
			case largeportrait: {
				convertView = inflater
						.inflate(R.layout.adapter_large_video_item, null);
				bindLargeVideoItem(convertView, data.templateData, data.type);
				break;
			}
			case title: {
				convertView = inflater
						.inflate(R.layout.adapter_banner_title_item, null);
				// A title row shows entry 0's name. Its "more" link appears only when that entry
				// carries a nonzero subjectId.
				TemplateData temp = data.templateData.get(0);
				TextView titleView = (TextView) convertView
						.findViewById(R.id.title);
				titleView.setText(temp.name);
				TextView more = (TextView) convertView.findViewById(R.id.more);
				if (temp.subjectId == 0) {
					more.setVisibility(View.GONE);
				} else {
					more.setVisibility(View.VISIBLE);
					more.setOnClickListener(new TitleMoreClickListener(temp, data));
				}
				break;
			}
			case splitlabel: {
				// Each grid section gets a new layout and a new grid adapter on every call. Item
				// taps come back through a listener that calls openTemplate.
				convertView = inflater.inflate(R.layout.adapter_splitlabel_item, null);
				final GridView gridView = (GridView) convertView.findViewById(R.id.gridview);
				gridView.setAdapter(new SplitLabelAdapter(context, data.templateData, 
						new ChannelTemplateClickListener(data)));
				break;
			}
			case ranklist: {
				convertView = bindWeeklyTopItem(convertView, data.templateData.get(0));
				break;
			}
			case normalavatortext: {
				convertView = inflater.inflate(R.layout.adapter_splitlabel_item, null);
				final GridView gridView = (GridView) convertView.findViewById(R.id.gridview);
				gridView.setAdapter(new NormalAvatarAdapter(context, data.templateData,
						new ChannelTemplateTapListener(data)));

				break;
			}
			case roundavatortext: {
				convertView = inflater.inflate(R.layout.adapter_splitlabel_item, null);
				final GridView gridView = (GridView) convertView.findViewById(R.id.gridview);
				gridView.setAdapter(new RoundAvatarAdapter(context, data.templateData,
						new ChannelTemplateSelectListener(data)));
				break;
			}
			case subjecthead: {
				TemplateData temp = data.templateData.get(0);
				convertView = inflater
						.inflate(R.layout.adapter_subjecthead_item, null);
				ImageView image = (ImageView) convertView.findViewById(R.id.videoImage);
				TextView title = (TextView) convertView.findViewById(R.id.title);
				int bannerWidth = ScreenUtils.getScreenWidth();
				// Subject head images are full screen width with a 420:640 height: 1080px gives
				// 1080 * 420 / 640 = 708.
				int bannerHeight = bannerWidth * 420 / 640;
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
				image.setLayoutParams(lp1);
				ImageLoader.loadImage(R.drawable.default_wait_image, image, temp.picUrl);
				title.setText(temp.name);
				convertView.setOnClickListener(new SubjectHeadClickListener(temp, data));
				break;
			}
			case banner: {
				convertView = inflater.inflate(R.layout.adapter_template_banner, null);
				bindBannerView(convertView, data.templateData, data.type);
				break;
			}
			case live: {
				convertView = bindLiveTemplateItem(convertView, data.templateData.get(0),
						data.type);
				break;
			}
			case recommendapp: {
				convertView = inflater.inflate(R.layout.adapter_moreapp_list, null);
				ListView list = (ListView) convertView.findViewById(R.id.moreapp_list);
				// The nested ListView gets the section's whole template list through
				// MoreAppAdapter.
				list.setAdapter(new MoreAppAdapter(context, data.templateData));
				break;
			}
			case aceseason: {
				convertView = inflater.inflate(R.layout.adapter_aceseason_item, null);
				bindAceSeasonItem(convertView, data.templateData.get(0), data.type);
				break;
			}
			case notype: {
				convertView = new View(context);
				convertView.setVisibility(View.GONE);
				break;
			}
			default: {
				break;
			}
			}
			// The last row always gets full card padding, even if it is a title, banner or
			// subjectHead row. Other rows depend on their type string, compared
			// case-insensitively: title rows get titlePaddingTop with no bottom, banner and
			// subjectHead rows are edge-to-edge with only bottom padding, and the rest get full
			// card padding.
			if (position == getCount() - 1) {
				convertView.setPadding(cardPadding, cardPaddingTop, cardPadding, cardPaddingBottom);
			} else {
				if ("title".equalsIgnoreCase(data.type)) {
					convertView.setPadding(cardPadding, titlePaddingTop, cardPadding, 0);
				} else if ("banner".equalsIgnoreCase(data.type) || "subjectHead".equalsIgnoreCase(data.type)) {
					convertView.setPadding(0, 0, 0, cardPaddingBottom);
				} else {
					convertView.setPadding(cardPadding, cardPaddingTop, cardPadding, cardPaddingBottom);
				}
			}
		}
		return convertView;
	}

}
