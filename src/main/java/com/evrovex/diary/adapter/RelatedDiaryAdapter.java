/*
 * Shows related diaries as cards with a cover image, the author's avatar, VIP and medal badges, a
 * title, the author's name and a like count. onBindViewHolder fills a ZanHolder from the diary at
 * that position and wires two clicks. The like area calls zan, which sends a like or unlike
 * request off the main thread and, on success, flips the diary's like state and count in place.
 * The card itself opens SquareDiaryActivity for that diary. Each like request's Subscription is
 * kept in mSubList so that onDestroy can cancel them, and the adapter reads the caller's list
 * without copying it.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.SquareDiaryActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.RelatedDiaryEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.image.SquareImageTransformation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RelatedDiaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context mContext;
	private List<RelatedDiaryEntity.DataBean> mDatas = new ArrayList<>();
	/**
	 * Four background colors cycle by position. For position 5, 5 % 4 = 1 picks place_holder2 as
	 * both the placeholder and the error image.
	 */
	private int[] placeholders = new int[]{R.color.place_holder1, R.color.place_holder2, R.color.place_holder3, R.color.place_holder4};
	/**
	 * Grows by one entry per like request; only onDestroy unsubscribes and empties it.
	 */
	private List<Subscription> mSubList = new ArrayList<>();

	public RelatedDiaryAdapter(Context context, List<RelatedDiaryEntity.DataBean> datas) {
		mContext = context;
		mDatas = datas;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemLayoutView = LayoutInflater.from(mContext).inflate(R.layout.related_diary_item, parent, false);
		return new ZanHolder(itemLayoutView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final ZanHolder zanHolder = (ZanHolder) holder;
		final RelatedDiaryEntity.DataBean item = mDatas.get(position);
		String url;
		// Both page dimensions must be nonzero to request a sized image. The height is 1.23 times
		// the width, so a pagewidth of 600 gives newHeight (int) 738.0 = 738. Otherwise the URL is
		// built with zeros and the flag set to false.
		if (item.pagewidth != 0 && item.pageheight != 0) {
			int newSquaredSize = item.pagewidth;
			int newHeight = (int) (newSquaredSize * 1.23);
			url = Utils.getCorrectDiaryImageUrl(item.renderimg, newSquaredSize, newHeight, true);
		} else {
			url = Utils.getCorrectDiaryImageUrl(item.renderimg, 0, 0, false);
		}
		// The transformation uses the same 1.23 ratio as the sized URL. SOURCE caches the original
		// download on disk, and dontAnimate skips Glide's fade-in.
		Glide.with(mContext)
				.load(url)
				.bitmapTransform(new SquareImageTransformation(mContext, 1.23))
				.placeholder(placeholders[position % placeholders.length])
				.error(placeholders[position % placeholders.length])
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.dontAnimate()
				.into(zanHolder.squareItemImage);

		ImageUtils.showCircleAvatar(mContext, item.userimg, zanHolder.squareItemAvatar);

		// Visibility is set in both branches because holders are recycled and would otherwise keep
		// the previous diary's badge.
		if (item.isVip()) {
			zanHolder.mVipIdentifyImg.setVisibility(View.VISIBLE);
		} else {
			zanHolder.mVipIdentifyImg.setVisibility(View.GONE);
		}

		// Only the first entry of honorList is shown as the medal.
		if (item.honorList != null && item.honorList.size() > 0) {
			ImageUtils.showImgNoDefaultImg(mContext, item.honorList.get(0).img, zanHolder.medal_img, false);
		} else {
			ImageUtils.showImgNoDefaultImg(mContext, "", zanHolder.medal_img, false);
		}

		zanHolder.squareItemTitle.setText(item.title);
		zanHolder.squareItemUsername.setText(item.username);
		// Concatenating with an empty string turns the int count into text; setText with a bare
		// int would be read as a string resource id.
		zanHolder.squareItemZan.setText("" + item.praisenum);
		if (item.ispraise) {
			zanHolder.squareAixin.setImageResource(R.mipmap.icon_aixin_selected);
		} else {
			zanHolder.squareAixin.setImageResource(R.mipmap.icon_aixin);
		}

		//点赞布局
		zanHolder.zanLayout.setTag(item);
		// Logged-out users, meaning those with an empty stored user id, are sent to login instead
		// of liking. The tag set just above is what zan later compares by reference to see whether
		// this holder still shows the same bean.
		zanHolder.zanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(SPUtils.getUserId())) {
					new LoginUtils(mContext).login(mContext);
				} else {
					zan(item, zanHolder);
				}
			}
		});

		//跳到广场的日记页面
		zanHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the position captured at bind time. The diary's cate is sent under the
				// extra name "tag", its diaryid as "diaryid", and startById is always true. After
				// the activity starts, an analytics event named diary_recommend is recorded.
				Intent intent = new Intent(mContext, SquareDiaryActivity.class);
				intent.putExtra("tag", mDatas.get(position).cate);
				intent.putExtra("diaryid", mDatas.get(position).diaryid);
				intent.putExtra("startById", true);
				mContext.startActivity(intent);
				MobclickAgent.onEvent(mContext, "diary_recommend");
			}
		});

	}

	/**
	 * Sends one like or unlike request for bean and, on success, updates bean and, when it is
	 * still shown, holder. It returns without a request when the diary id is empty or holder is
	 * null. The action code is "4" when the diary is already liked and "0" otherwise. The request
	 * runs on the io scheduler and the result arrives on the main thread so that views can be
	 * changed.
	 */
	private void zan(final RelatedDiaryEntity.DataBean bean, final ZanHolder holder) {
		if (TextUtils.isEmpty(bean.diaryid) || holder == null) {
			return;
		}

		mSubList.add(RetrofitHelper.getHomeApi()
				.zan(bean.diaryid, bean.ispraise ? "4" : "0", "diary")
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(entity -> {
					// Only a reCode of "0" counts as success, and the state is flipped only then,
					// so a refused request leaves the like state and count unchanged. For example,
					// ispraise false with praisenum 10 becomes true with 11.
					if ("0".equals(entity.reCode)) {
						bean.ispraise = !bean.ispraise;
						if (bean.ispraise) {
							bean.praisenum++;
						} else {
							bean.praisenum--;
						}
						// The holder may have been rebound to another diary meanwhile.
						if (holder.zanLayout.getTag() == bean) {
							holder.squareAixin.setImageResource(bean.ispraise ? R.mipmap.icon_aixin_selected : R.mipmap.icon_aixin);
							holder.squareItemZan.setText(String.valueOf(bean.praisenum));
						}
						// The toast follows the new state: already_like after liking and
						// cancel_like after unliking.
						CustomToask.showToast(bean.ispraise ? mContext.getString(R.string.already_like) : mContext.getString(R.string.cancel_like));
					} else {
						CustomToask.showToast(mContext.getString(R.string.net_useless));
					}
				}, e -> {
					// Request errors show the same net_useless toast as a refused request, and the
					// bean is left untouched.
					e.printStackTrace();
					CustomToask.showToast(mContext.getString(R.string.net_useless));
				}));
	}

	@Override
	public int getItemCount() {
		// The count reads the caller's list directly, so any change to that list has to be
		// followed by a notify call.
		return mDatas.size();
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}


	/**
	 * Clears the context and drops the like requests still in flight. Any bind or click that runs
	 * after this will see a null mContext.
	 */
	public void onDestroy() {
		mContext = null;
		// Unsubscribing before the list is cleared means the callbacks of cancelled requests never
		// reach the views or toasts.
		for (Subscription subscription : mSubList) {
			subscription.unsubscribe();
		}
		mSubList.clear();
	}

	public class ZanHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.root_layout)
		View rootLayout;

		@Bind(R.id.square_item_layout)
		View imageLayout;

		@Bind(R.id.square_item_image)
		ImageView squareItemImage;

		@Bind(R.id.square_item_title)
		TextView squareItemTitle;

		@Bind(R.id.square_item_avatar)
		ImageView squareItemAvatar;

		//vip用户认证
		@Bind(R.id.img_vip_identify)
		ImageView mVipIdentifyImg;

		//勋章Img
		@Bind(R.id.medal_img)
		ImageView medal_img;

		@Bind(R.id.square_item_username)
		TextView squareItemUsername;

		@Bind(R.id.square_item_zan)
		TextView squareItemZan;

		@Bind(R.id.square_aixin)
		ImageView squareAixin;

		@Bind(R.id.zan_layout)
		View zanLayout;

		public ZanHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
