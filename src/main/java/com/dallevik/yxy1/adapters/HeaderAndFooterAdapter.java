/*
 * Builds a scrolling list with three kinds of row: a header carousel of downloaded images, one row
 * per course in mLists, and a footer grid of nearby courses. Each image URL is fetched on its own
 * background thread. Results go through mHandler, which fills the carousel once every URL has
 * reported. The header's pager, its dots and MyThread all share headerHolder, currentPage and
 * isStart. A new MyThread takes over from the old one by replacing autoScrollThread, and the old
 * thread exits when it next checks its loop condition.
 */
package com.dallevik.yxy1.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallevik.yxy1.R;
import com.dallevik.yxy1.beans.ContentStudingLvBean;
import com.dallevik.yxy1.beans.MainViewPagerBean;
import com.dallevik.yxy1.transformers.VP_DepthPageTransformer;
import com.dallevik.yxy1.utils.ScreenUtils;
import com.dallevik.yxy1.views.ChangeSpeedScroller;
import com.dallevik.yxy1.views.MainGridView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HeaderAndFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    //header类型
    private static final int ITEM_TYPE_HEADER = 1;
    //footer类型
    private static final int ITEM_TYPE_FOOTER = 2;
    /**
     * Only tested for null in getItemCount; the number of course rows comes from mLists.
     */
    private List<Integer> mDatas = new ArrayList<>();
    private Context mContext;
    private List<MainViewPagerBean> vp_imageUrls;
    private List<ContentStudingLvBean> mLists;
    /**
     * Never null once constructed, so initFootData can read its size directly.
     */
    private List<ContentStudingLvBean> mNearLyLists;
    private ViewPager vp;
    private LinearLayout ll_tag;
    private ImageView tag[];
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private List<ImageView> data;
    /**
     * Counts the download reports for the current round of images; initVpData resets it before
     * starting a new round.
     */
    int loadedCount = 0;
    /**
     * Shared by the page listener, which sets it to the page the user lands on, and by MyThread,
     * which posts it and then increments it.
     */
    int currentPage = 0;
    /**
     * Built without a Looper, so it uses the Looper of the thread that constructs the adapter.
     * Messages from the download threads and MyThread are therefore handled on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // Carries the page number that MyThread read from currentPage just before
                    // sending.
                    int page = (int) msg.obj;
                    headerHolder.vp.setCurrentItem(page);
                    break;
                case 0:
                    // Pages appear only after every URL has reported. A failed download reports
                    // with no bitmap and gives an empty page.
                    loadedCount++;
                    // Null when the download failed or the stream could not be decoded as an
                    // image.
                    Bitmap bitmap = (Bitmap) msg.obj;
                    ImageView iv = new ImageView(mContext);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv.setImageBitmap(bitmap);
                    // Pages are added in the order the downloads finish, not in the order of
                    // vp_imageUrls.
                    data.add(iv);
                    if (loadedCount == vp_imageUrls.size()) {
                        headerHolder.vp.setAdapter(new ContentVPAdapter(data, mContext));
                        creatTag();
                        // The thread runs only if the pager is already attached; otherwise the
                        // attach listener in HeaderHolder starts it later.
                        isStart = headerHolder.vp.getWindowToken() != null;
                        // A new auto-scroll thread starts each time a full set of images arrives and
                        // takes over from the one before; it runs only while the pager is in the
                        // window (see HeaderHolder).
                        autoScrollThread = new MyThread();
                        autoScrollThread.start();
                    }
                    break;
            }

        }

        ;
    };
    private boolean isStart = false;
    private MyThread autoScrollThread;

    public HeaderAndFooterAdapter(Context context, List<Integer> mDatas, List<MainViewPagerBean> vp_imgUrls, List<ContentStudingLvBean> mContentStudingListCourseBeensList, List<ContentStudingLvBean> mNearLyBeens) {
        this.mDatas = mDatas;
        this.mContext = context;
        vp_imageUrls = vp_imgUrls;
        // The dot array is sized once, here, from the URL list that creatTag and onPageSelected
        // later read.
        tag = new ImageView[vp_imageUrls.size()];
        mLists = mContentStudingListCourseBeensList;
        // A non-empty list is kept and shared with the caller. An empty one is swapped for a new
        // list, so items the caller adds later to that list are not shown.
        if (mNearLyBeens.size() != 0) {
            mNearLyLists = mNearLyBeens;
        } else {
            mNearLyLists = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ITEM_TYPE_HEADER) {
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.headview, parent, false);
            // Kept in a field so the handler, creatTag and MyThread can reach the current header.
            headerHolder = new HeaderHolder(headerView);
            return headerHolder;
        } else if (viewType == ITEM_TYPE_FOOTER) {
            View footerView = LayoutInflater.from(mContext).inflate(R.layout.footview, parent, false);
            return new FootHolder(footerView);
        } else {
            View centerView = LayoutInflater.from(mContext).inflate(R.layout.item_mainstudying, parent, false);
            ItemHolder contentHolder = new ItemHolder(centerView);
            // Only course rows get a click listener; the header and footer rows do not report
            // clicks.
            centerView.setOnClickListener(this);
            return contentHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HeaderHolder) {
            headerHolder = (HeaderHolder) holder;
            // This runs on every bind of the header, so each rebind starts new downloads and, once
            // they finish, sets a new set of dots and a new scroll thread.
            initVpData();

        } else if (holder instanceof FootHolder) {
            FootHolder footHolder = (FootHolder) holder;
            initFootData(footHolder);
        } else {
            ItemHolder itemHolder = (ItemHolder) holder;
            loadList(position, itemHolder);
            // Stores the index into mLists as a string, which onClick passes on. For example,
            // adapter position 3 gives "2".
            itemHolder.itemView.setTag(position - 1 + "");
        }
    }

    private void initFootData(FootHolder footHolder) {
        if (mNearLyLists.size() != 0) {
            footHolder.main_foot_ll.setVisibility(View.VISIBLE);
            MainGridViewAdapter mainFootGridAdapter = new MainGridViewAdapter(mContext, mNearLyLists);
            footHolder.foot_gridview.setAdapter(mainFootGridAdapter);
        } else {
            footHolder.main_foot_ll.setVisibility(View.GONE);
        }
    }

    /**
     * The header takes adapter position 0, so row position p shows mLists entry p-1.
     */
    private void loadList(int position, ItemHolder itemHolder) {
        // The image URL is dir + id + "/" + icon_path. A copy at one tenth the size shows first,
        // and the launcher icon replaces the image if the load fails.
        Glide.with(mContext)
                .load(mLists.get(position - 1).getDir()
                        + mLists.get(position - 1).getId()
                        + "/"
                        + mLists.get(position - 1).getIcon_path())
                .thumbnail(0.1f)
                .error(R.mipmap.ic_launcher)
                .into(itemHolder.leftIv);
        itemHolder.courseName.setText(mLists.get(position - 1).getCourse_name());
        itemHolder.courseTeacher.setText("任课教师：" + mLists.get(position - 1).getTeacher_name());

        // An empty now_study clears the text, so a recycled row does not keep what it showed before.
        if (!TextUtils.isEmpty(mLists.get(position - 1).getNow_study())) {
            itemHolder.otherStudentProgress.setText(mLists.get(position - 1).getNow_study() + "名学生在学     共" + mLists.get(position - 1).getStudentnums() + "名学生");
        } else {
            itemHolder.otherStudentProgress.setText("");
        }

        // Progress is shown as a whole percentage with no check; a progress of 40 shows as
        // "已学习40%".
        itemHolder.studyProgress.setText("已学习" + mLists.get(position - 1).getProgress() + "%");
    }

    private void initVpData() {
        headerHolder.vp.setPageTransformer(true, new VP_DepthPageTransformer());
        // swap the ViewPager's private scroller for one with a custom page-change duration
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            ChangeSpeedScroller scroller = new ChangeSpeedScroller(headerHolder.vp.getContext(), new AccelerateInterpolator());
            scroller.setDuration(200);
            field.set(headerHolder.vp, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // setOnPageChangeListener holds a single listener, so each rebind replaces the previous
        // one instead of adding another.
        headerHolder.vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Maps the page position onto a dot. For example, with 3 URLs, position 7 lights
                // dot 1.
                int index = position % vp_imageUrls.size();
                for (int i = 0; i < tag.length; i++) {
                    if (i == index) {
                        tag[i].setBackgroundResource(R.mipmap.circle_have);
                    } else {
                        tag[i].setBackgroundResource(R.mipmap.circle_havenot);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A new list and counter for each bind, so a rebind starts a fresh set of pages and does
        // not add to the old one.
        data = new ArrayList<>();
        loadedCount = 0;
        for (int i = 0; i < vp_imageUrls.size(); i++) {
            getImageFromNet(vp_imageUrls.get(i).getImg());
        }
    }


    @Override
    public int getItemCount() {
        // Adds 2 for the header and footer rows. For example, 4 courses give 6 rows, with the
        // footer at position 5.
        return mDatas == null ? 0 : mLists.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_TYPE_HEADER;
        } else if (position + 1 == getItemCount()) {
            return ITEM_TYPE_FOOTER;
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {

        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }

    /**
     * Receives the clicked row view and its course index as a string.
     */
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        public ViewPager vp;
        public LinearLayout ll_tag;

        public HeaderHolder(View itemView) {
            super(itemView);
            vp = (ViewPager) itemView.findViewById(R.id.id_head_vp);
            ll_tag = (LinearLayout) itemView.findViewById(R.id.ll_head_tag);
            reSetHeadView();
            // The auto-scroll thread stops when the pager leaves the window (scrolled off or the
            // screen gone) and starts again when a loaded pager comes back.
            vp.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // A null adapter means the images have not all arrived yet. The handler starts
                    // the thread itself once they do.
                    if (vp.getAdapter() != null) {
                        isStart = true;
                        autoScrollThread = new MyThread();
                        autoScrollThread.start();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Clearing isStart ends every running MyThread after its current sleep.
                    isStart = false;
                }
            });
        }

        private void reSetHeadView() {
            // The width and height are written straight into the pager's existing layout params
            // object.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vp.getLayoutParams();
            // The width comes from getSWidth, and the height follows a 1242:535 ratio. For
            // example, a width of 1080 gives a height of 1080*535/1242 = 465.
            layoutParams.width = ScreenUtils.getSWidth();
            layoutParams.height = layoutParams.width * 535 / 1242;
        }
    }

    class FootHolder extends RecyclerView.ViewHolder {

        public MainGridView foot_gridview;
        public LinearLayout main_foot_ll;

        public FootHolder(View footView) {
            super(footView);
            foot_gridview = (MainGridView) footView.findViewById(R.id.main_foot_gridview);
            main_foot_ll = (LinearLayout) footView.findViewById(R.id.main_foot_ll);
        }
    }

    /**
     * Holds the views of one course row; loadList fills them on every bind.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        private ImageView leftIv;
        private TextView courseName;
        private TextView courseTeacher;
        private TextView otherStudentProgress;
        private TextView studyProgress;

        public ItemHolder(View itemView) {
            super(itemView);
            leftIv = (ImageView) itemView.findViewById(R.id.homeitem_iv);
            courseName = (TextView) itemView.findViewById(R.id.home_item_coursename);
            courseTeacher = (TextView) itemView.findViewById(R.id.tv_courseteacher);
            otherStudentProgress = (TextView) itemView.findViewById(R.id.tv_otherstudentprogress);
            studyProgress = (TextView) itemView.findViewById(R.id.tv_studyprogress);
        }

        private void reSetView() {
            LinearLayout.LayoutParams lp_pic = (LinearLayout.LayoutParams) leftIv.getLayoutParams();
            lp_pic.height = ScreenUtils.toPx(500);
            lp_pic.width = ScreenUtils.toPx(500);
            courseName.setTextSize(ScreenUtils.toPx(26), 0);
            LinearLayout.LayoutParams lp_coursename = (LinearLayout.LayoutParams) courseName.getLayoutParams();
            lp_coursename.bottomMargin = ScreenUtils.toPx(6);
        }
    }

    /**
     * Dot 0 starts selected, matching page 0. Each call replaces the dots already in ll_tag.
     */
    protected void creatTag() {
        // Old dots are cleared first, so repeated calls do not stack dot rows.
        headerHolder.ll_tag.removeAllViews();
        for (int i = 0; i < vp_imageUrls.size(); i++) {
            tag[i] = new ImageView(mContext);
            if (i == 0) {
                tag[i].setBackgroundResource(R.mipmap.circle_have);
            } else {
                tag[i].setBackgroundResource(R.mipmap.circle_havenot);
            }
            // A weight of 1 gives each dot an equal share of ll_tag. The margins are left, top,
            // right and bottom, in pixels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(10, 20, 30, 40);
            tag[i].setLayoutParams(lp);
            headerHolder.ll_tag.addView(tag[i]);
        }
    }

    /**
     * Holds the header that was created or bound most recently, and everything header-related acts
     * on it.
     */
    private HeaderHolder headerHolder;

    /**
     * Every download reports exactly one what=0 message, with a bitmap on success or an empty
     * message on failure. This lets loadedCount reach the URL count.
     */
    private void getImageFromNet(final String imagePath) {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection con = null;
                try {
                    URL url = new URL(imagePath);
                    con = (HttpURLConnection) url
                            .openConnection();
                    con.setRequestMethod("GET");
                    // Only the connect timeout is set, to 10 seconds; reading the body has no
                    // timeout here.
                    con.setConnectTimeout(1000 * 10);
                    InputStream is = con.getInputStream();
                    // BitmapFactory returns null when the bytes are not an image, and that null is
                    // posted as an empty page.
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    Message message = new Message();
                    message.what = 0;
                    message.obj = bitmap;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // a failed download still reports, so the other images are shown
                    mHandler.sendEmptyMessage(0);
                } finally {
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * Moves the carousel forward one page every 5 seconds, through mHandler, for as long as it is
     * still the current scroll thread and the pager is attached.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            // The condition is checked only between rounds, so a thread that has been replaced or
            // stopped can still sleep for up to 5 seconds before it exits.
            while (isStart && autoScrollThread == this) {
                Message message = new Message();
                message.what = 1;
                // The first message repeats the current page. For example, with currentPage at 2,
                // it posts 2 right away, then posts 3 five seconds later.
                message.obj = currentPage;
                mHandler.sendMessage(message);
                try {
                    Thread.sleep((5 * 1000));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Incrementing after the sleep means a swipe made during the sleep is kept. A
                // swipe to page 4 makes the next automatic page 5.
                currentPage++;
            }
        }
    }
}
