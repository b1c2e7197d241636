package cn.com.elrotor.mobile.xhnmessage.my;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.elrotor.mobile.base.model.BaseListCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.rxbus.RxBus;
import cn.com.elrotor.mobile.base.rxbus.event.MessageEvent;
import cn.com.elrotor.mobile.base.util.DateUtil;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.xhnmessage.R;
import cn.com.elrotor.mobile.xhnmessage.my.bean.MyMessage;
import cn.com.elrotor.mobile.xhnmessage.my.bean.MyMessageDetailPackage;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Message rows that expand in place to show their content and collapse back to a one-line title. A
 * row whose list item has no content fetches it by id first.
 */
public class MyMessageListRvAdapter extends BaseQuickAdapter<MyMessage, BaseViewHolder> {

    MyMessagePresenter presenter;
    /**
     * Both heights are measured on first bind and then cached; 0 means not measured yet.
     */
    int titleHeight = 0;
    int collapsedHeight = 0;

    public MyMessageListRvAdapter(MyMessagePresenter presenter, int layoutResId, List<MyMessage> data) {
        super(layoutResId, data);
        this.presenter = presenter;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MyMessage item) {
        holder.setText(R.id.item_message_text_title, item.Title);
        holder.setText(R.id.item_message_text_content, item.Content);
        holder.setText(R.id.item_message_text_time, DateUtil.getStrTime(item.Addtime));
        setUnreadIndicator(holder, item.IsRead);
        if (titleHeight == 0) {
            // Height of the title text at full row width, used as the unit for counting the lines
            // a title needs.
            titleHeight = measureTextHeight("我的消息", mContext.getResources().getDimensionPixelOffset(R.dimen.title_list_size), Tools.get_screenWidth(mContext) - mContext.getResources().getDimensionPixelOffset(R.dimen.x20));
        }
        if (collapsedHeight == 0) {
            // Row height with a one-line title and no content, used as the target height for
            // collapse.
            collapsedHeight = measureItemHeight(1, "");
        }
        // Lines the full title needs, rounded up. For example, a title measured at 130 px against
        // a 48 px unit gives ceil(2.7) = 3 lines.
        final int lineCount = (int) Math.ceil((double) measureTextHeight(item.Title, mContext.getResources().getDimensionPixelOffset(R.dimen.title_list_size), Tools.get_screenWidth(mContext) - mContext.getResources().getDimensionPixelOffset(R.dimen.x20)) / titleHeight);
        holder.getView(R.id.main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visibility of the content view is the expand state: GONE means the row is
                // collapsed.
                if (holder.getView(R.id.item_message_text_content).getVisibility() == View.GONE) { //展开
                    if (TextUtils.isEmpty(item.Content)) { //没有Content，需要调详情接口获取
                        holder.getView(R.id.main).setClickable(false); //接口未返回前禁止再次展开
                        ((ViewFlipper) holder.getView(R.id.item_message_switch_vf)).setDisplayedChild(1); //显示loading view
                        ((AnimationDrawable) ((ImageView) holder.getView(R.id.loading_view)).getDrawable()).start();

                        // The model delivers these callbacks on the Android main thread, so views
                        // can be touched directly here.
                        presenter.loadDetail(item.ID, new BaseListCallbackInterface<MyMessageDetailPackage>() {
                            @Override
                            public void onSuccess(MyMessageDetailPackage mmdp) {
                                onDetailLoaded(mmdp);
                            }

                            @Override
                            public void onNoData() {

                            }

                            @Override
                            public void onFailure(MyMessageDetailPackage mmdp) {
                                onDetailFailed(mmdp);
                            }

                            @Override
                            public void onFinish() {
                                ((ViewFlipper) holder.getView(R.id.item_message_switch_vf)).setDisplayedChild(0);//隐藏loading view
                                ((AnimationDrawable) ((ImageView) holder.getView(R.id.loading_view)).getDrawable()).stop();
                                // Clicks were disabled while the detail was loading; this lets the
                                // row be toggled again.
                                holder.getView(R.id.main).setClickable(true);
                            }

                            @Override
                            public void onNoMore() {

                            }

                            public void onDetailLoaded(MyMessageDetailPackage mmdp) {
                                if (!TextUtils.isEmpty(mmdp.detail.Content)) { // 成功拿到Content
                                    item.Content = mmdp.detail.Content;
                                    bindExpandedContent(holder, lineCount, mmdp.detail);
                                }

                                // The stored unread count is decremented, never below 0, only when
                                // the message goes from unread to read. The new count is then
                                // broadcast.
                                if (item.IsRead == 0 && mmdp.detail.IsRead == 1) {
                                    int unread_messages = SharedPreferencesTools.getMyMessageUnreadNum(mContext);
                                    if (unread_messages > 0) {
                                        --unread_messages;
                                    }
                                    SharedPreferencesTools.setMyMessageUnreadNum(mContext, unread_messages);
                                    RxBus.getDefault().post(new MessageEvent(unread_messages));
                                }
                                // The server's read flag replaces the local one even when no
                                // content came back.
                                item.IsRead = mmdp.detail.IsRead;
                                setUnreadIndicator(holder, item.IsRead);
                            }

                            public void onDetailFailed(MyMessageDetailPackage mmdp) {
                                if (!TextUtils.isEmpty(mmdp.detail.Content)) { // 没拿到Content但是本地数据库里保存了，可以显示出来
                                    item.Content = mmdp.detail.Content;
                                    bindExpandedContent(holder, lineCount, mmdp.detail);
                                }
                                MyToast.show(holder.getView(R.id.main).getContext(), mmdp.message);
                            }

                        });
                    } else { // 有Content，展开
                        bindExpandedContent(holder, lineCount, item);
                    }

                } else { //收起
                    collapse(holder);
                }
            }
        });

        holder.getView(R.id.item_message_text_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 2 messages with positive news and post ids open the comment reply
                // screen. Other messages ignore the tap.
                if (item.NewsID > 0 && item.PostID > 0 && item.Type == 2) {
                    ARouter.getInstance()
                            .build("/comment/reply")
                            .withString("news_id", String.valueOf(item.NewsID))
                            .withString("reply_id", String.valueOf(item.PostID))
                            .navigation();
                }
            }
        });
    }

    private void bindExpandedContent(final BaseViewHolder holder, int lineCount, final MyMessage message) {
        if (message == null) {
            return;
        }
        // Text from the first '#' to the last '#', both included, is coloured blue; with a single
        // '#', only that character is coloured. For example, "ab#tag#cd" colours "#tag#", indexes
        // 2 to 6.
        SpannableString contentSpan = new SpannableString(message.Content);
        int beginIndex = message.Content.indexOf("#");
        int endIndex = message.Content.lastIndexOf("#");
        if (beginIndex >= 0 && endIndex >= 0) {
            contentSpan.setSpan(new ForegroundColorSpan(Color.argb(255, 79, 147, 234)), beginIndex, endIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ((TextView) holder.getView(R.id.item_message_text_title)).setLines(lineCount); //将标题的行数修改为 lineCount 以便正确展示内容
        holder.setText(R.id.item_message_text_content, contentSpan);
        holder.setGone(R.id.item_message_text_content, true);
        holder.getView(R.id.item_message_text_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.NewsID > 0 && message.PostID > 0 && message.Type == 2) {
                    ARouter.getInstance()
                            .build("/comment/reply")
                            .withString("news_id", String.valueOf(message.NewsID))
                            .withString("reply_id", String.valueOf(message.PostID))
                            .navigation();
                }
            }
        });

        // The row animates from its current height to its measured expanded height. The label and
        // icon switch only when the animation ends.
        int fromH = holder.getView(R.id.item_message_title_and_content).getHeight();
        int toH = measureItemHeight(lineCount, message.Content);
        ValueAnimator runHeight = animateHeight(holder.getView(R.id.item_message_title_and_content), fromH, toH);
        runHeight.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                holder.setText(R.id.item_message_text_zhankai, "收起");
                holder.setImageResource(R.id.item_message_iv_switch, R.mipmap.icon_message_detail_close);
            }
        });
        runHeight.start();
    }

    private void collapse(final BaseViewHolder holder) {
        // Shrinks to the cached height first. The one-line title and hidden content are applied
        // only when the animation ends, so the text stays visible while the row collapses.
        int fromH = holder.getView(R.id.item_message_title_and_content).getHeight();
        int toH = collapsedHeight;
        ValueAnimator runHeight = animateHeight(holder.getView(R.id.item_message_title_and_content), fromH, toH);
        runHeight.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((TextView) holder.getView(R.id.item_message_text_title)).setLines(1); // 将标题的行数还原成1
                holder.setGone(R.id.item_message_text_content, false);
                holder.setText(R.id.item_message_text_zhankai, "展开");
                holder.setImageResource(R.id.item_message_iv_switch, R.mipmap.icon_message_detail_open);
            }
        });
        runHeight.start();
    }

    private void setUnreadIndicator(BaseViewHolder holder, int isRead) {
        // 1 means read; any other value shows the dot. INVISIBLE keeps the indicator's space so
        // the row does not shift.
        holder.getView(R.id.unread_indicator).setVisibility(isRead == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    private int measureTextHeight(String text, int textSize, int textViewWidth) {
        // Measures in an off-screen TextView at the given pixel size, with exact width and
        // unbounded height.
        TextView tmpTextView = new TextView(mContext);
        tmpTextView.setText(text);
        tmpTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tmpTextView.measure(View.MeasureSpec.makeMeasureSpec(textViewWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return tmpTextView.getMeasuredHeight();
    }

    private int measureItemHeight(int line, String content) {
        // Inflates a fresh row off-screen so measuring never disturbs a bound row. With empty
        // content, the content view keeps the visibility the layout gives it.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_message_content, null).findViewById(R.id.item_message_title_and_content);
        TextView title = (TextView) itemView.findViewById(R.id.item_message_text_title);
        TextView content2 = (TextView) itemView.findViewById(R.id.item_message_text_content);

        title.setLines(line);
        if (!TextUtils.isEmpty(content)) {
            content2.setVisibility(View.VISIBLE);
            content2.setText(content);
        }
        itemView.measure(View.MeasureSpec.makeMeasureSpec(Tools.get_screenWidth(mContext) - mContext.getResources().getDimensionPixelOffset(R.dimen.x20), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return itemView.getMeasuredHeight();
    }

    @SuppressLint("NewApi")
    private ValueAnimator animateHeight(final View view, int fromHeight, int toHeight) {
        // Sets an explicit pixel height on every frame, so the view keeps that fixed height after
        // the animation ends.
        ValueAnimator va = ValueAnimator.ofInt(fromHeight, toHeight);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = h;
                view.setLayoutParams(layoutParams);
            }
        });
        return va;
    }
}
