/*
 * Main screen that shows a feed of cards from the card API and routes the user's actions on them.
 * Each load fetches a timeline for the stored user id, turns each entry into a music, video, web
 * or picture item by its result type, and appends them with a footer to the one shared item list
 * behind a multi-type adapter. The four providers, fetched from App, draw the items and report
 * plus, click and more actions back here. Those actions trigger API calls, open other activities
 * or drive the in-page music player panel, whose state the back key and three buttons control.
 */
package ooo.oxo.excited;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import ooo.oxo.excited.api.CardApi;
import ooo.oxo.excited.model.Data;
import ooo.oxo.excited.model.Message;
import ooo.oxo.excited.model.Result;
import ooo.oxo.excited.model.ResultData;
import ooo.oxo.excited.model.Timeline;
import ooo.oxo.excited.provider.FooterViewProvider;
import ooo.oxo.excited.provider.MusicViewProvider;
import ooo.oxo.excited.provider.PictureViewProvider;
import ooo.oxo.excited.provider.VideoViewProvider;
import ooo.oxo.excited.provider.WebViewProvider;
import ooo.oxo.excited.provider.item.FooterItem;
import ooo.oxo.excited.provider.item.MusicItem;
import ooo.oxo.excited.provider.item.PictureItem;
import ooo.oxo.excited.provider.item.VideoItem;
import ooo.oxo.excited.provider.item.WebItem;
import ooo.oxo.excited.provider.listener.OnCardPlusListener;
import ooo.oxo.excited.provider.listener.OnItemClickListener;
import ooo.oxo.excited.provider.listener.OnMoreClickListener;
import ooo.oxo.excited.utils.AnimUtils;
import ooo.oxo.excited.utils.NoItemAnimator;
import ooo.oxo.excited.view.MiuiStatusBarCompat;
import ooo.oxo.excited.widget.MusicView;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MainActivity extends RxAppCompatActivity
        implements OnCardPlusListener, OnItemClickListener, OnMoreClickListener, View.OnClickListener {

    /**
     * Values compared against each card's result type in addData and against the tag that
     * providers pass back in callbacks; the picture tag is "image", not "picture".
     */
    private final static String WEB = "web";
    private final static String PICTURE = "image";
    private final static String MUSIC = "music";
    private final static String VIDEO = "video";

    /**
     * The single list the adapter renders; loads append to it, and a refresh clears it first, so
     * all feed changes go through this instance.
     */
    private Items items = new Items();

    /**
     * Player view that loads a music url into the panel held by webViewContent; progressImage is
     * passed to it when loading.
     */
    private MusicView webView;
    private FrameLayout webViewContent;
    private ImageView progressImage;
    /**
     * Collapsed play bar; it stays visible while the panel is hidden so the panel can be reopened.
     */
    private FrameLayout playContent;
    private ImageView play;

    private CardApi cardApi;
    private String userId;
    private MultiTypeAdapter multiTypeAdapter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Provider instances kept as fields so plus results can be routed back to the matching
     * provider's updateCard.
     */
    private VideoViewProvider videoProvider;
    private MusicViewProvider musicProvider;
    private WebViewProvider webProvider;
    private PictureViewProvider pictureProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiuiStatusBarCompat.enableLightStatusBar(getWindow());
        setContentView(R.layout.main_activity);

        webViewContent = findViewById(R.id.webView_content);
        webView = findViewById(R.id.webView);
        progressImage = findViewById(R.id.progress_image);
        playContent = findViewById(R.id.play_content);
        play = findViewById(R.id.image_play);
        ImageButton down = findViewById(R.id.down);
        ImageButton cancel = findViewById(R.id.cancel);

        down.setOnClickListener(this);
        cancel.setOnClickListener(this);
        playContent.setOnClickListener(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final RecyclerView list = findViewById(R.id.list);
        refreshLayout = findViewById(R.id.refreshLayout);

        // The adapter wraps the items field itself, so later changes to items show up after
        // notifyDataSetChanged.
        multiTypeAdapter = new MultiTypeAdapter(items);
        list.setItemAnimator(new NoItemAnimator());
        list.setAdapter(multiTypeAdapter);

        // Stays null when no id has been saved; the null is passed to getCards unchanged.
        userId = getSharedPreferences("aja", MODE_PRIVATE)
                .getString("id", null);
        cardApi = ExcitedRetrofitFactory.getRetrofit(this).createApi(CardApi.class);

        // Pull to refresh reloads with clean set, replacing the current feed.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        // Tapping anywhere on the toolbar scrolls the feed back to the top.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.smoothScrollToPosition(0);
            }
        });
        // Binds item classes to providers before the first load in onPostCreate, so every item
        // added has a provider to draw it.
        setListener();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The first load runs without clearing, appending to the empty list.
        loadData();
    }

    private void loadData() {
        loadData(false);
    }

    /**
     * The request runs on the io scheduler, since subscribeOn applies upstream wherever it sits,
     * and everything after observeOn runs on the main thread. Items are cleared only once a
     * non-null timeline arrives, so a failed refresh keeps the old feed on screen. Results and
     * errors both stop the refresh spinner.
     */
    private void loadData(final boolean clean) {
        cardApi.getCards(userId)
                .compose(bindToLifecycle())
                .filter(new Func1<Timeline, Boolean>() {
                    @Override
                    public Boolean call(Timeline timeline) {
                        return timeline != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Timeline>() {
                    @Override
                    public void call(Timeline timeline) {
                        if (clean) {
                            items.clear();
                        }
                    }
                })
                .map(new Func1<Timeline, List<Data>>() {
                    @Override
                    public List<Data> call(Timeline timeline) {
                        return timeline.data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<Data>>() {
                    @Override
                    public void call(List<Data> datas) {
                        refreshLayout.setRefreshing(false);
                        addData(datas);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        refreshLayout.setRefreshing(false);
                        Snackbar.make(refreshLayout, throwable.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Tries the types in a fixed order: "music" and "video" must match exactly, while "web" and
     * "image" only need to appear in the type. A type such as "web_image" therefore becomes a
     * WebItem because web is tested first, and any type that matches none of the four also falls
     * back to WebItem. Each item gets its position i within this batch plus the whole batch list
     * and the adapter.
     */
    private void addData(List<Data> datas) {
        for (int i = 0; i < datas.size(); i++) {
            Data data = datas.get(i);
            Result result = data.attributes.result;
            if (result.type.equals(MUSIC)) {
                items.add(new MusicItem(data, i, multiTypeAdapter, datas));
            } else if (result.type.equals(VIDEO)) {
                items.add(new VideoItem(data, i, multiTypeAdapter, datas));
            } else if (result.type.contains(WEB)) {
                items.add(new WebItem(data, i, multiTypeAdapter, datas));
            } else if (result.type.contains(PICTURE)) {
                items.add(new PictureItem(data, i, multiTypeAdapter, datas));
            } else {
                items.add(new WebItem(data, i, multiTypeAdapter, datas));
            }
        }
        // A footer is appended after every batch, then the whole list is redrawn.
        items.add(new FooterItem());
        multiTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Casts assume App returns the matching provider type for each key; the activity registers
     * itself for plus, click and more events on all four.
     */
    private void setListener() {
        musicProvider = (MusicViewProvider) App.getProvider("music_item");
        webProvider = (WebViewProvider) App.getProvider("web_item");
        videoProvider = (VideoViewProvider) App.getProvider("video_item");
        pictureProvider = (PictureViewProvider) App.getProvider("picture_item");

        multiTypeAdapter.register(MusicItem.class, musicProvider);
        multiTypeAdapter.register(WebItem.class, webProvider);
        multiTypeAdapter.register(VideoItem.class, videoProvider);
        multiTypeAdapter.register(PictureItem.class, pictureProvider);
        multiTypeAdapter.register(FooterItem.class, new FooterViewProvider());

        musicProvider.setOnCardPlusListener(this);
        musicProvider.setOnItemClickListener(this);
        musicProvider.setOnMoreClickListener(this);

        webProvider.setOnItemClickListener(this);
        webProvider.setOnCardPlusListener(this);
        webProvider.setOnMoreClickListener(this);

        videoProvider.setOnCardPlusListener(this);
        videoProvider.setOnItemClickListener(this);
        videoProvider.setOnMoreClickListener(this);

        pictureProvider.setOnCardPlusListener(this);
        pictureProvider.setOnItemClickListener(this);
        pictureProvider.setOnMoreClickListener(this);
    }

    @Override
    public void onCardPlus(String itemId, int index, String tag) {
        plus(itemId, index, tag);
    }

    /**
     * The index and tag captured here come back with the updated card, so the result reaches the
     * right provider and row. A null response is filtered out and nothing is updated.
     */
    private void plus(String itemId, final int index, final String tag) {
        cardApi.plus(itemId)
                .compose(bindToLifecycle())
                .filter(new Func1<ResultData, Boolean>() {
                    @Override
                    public Boolean call(ResultData resultData) {
                        return resultData != null;
                    }
                })
                .map(new Func1<ResultData, Data>() {
                    @Override
                    public Data call(ResultData resultData) {
                        return resultData.data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Data>() {
                    @Override
                    public void call(Data data) {
                        updateCardItem(data, index, tag);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Snackbar.make(refreshLayout, throwable.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Tags outside the four constants match no case and the result is dropped.
     */
    private void updateCardItem(Data data, int index, String tag) {
        switch (tag) {
            case MUSIC:
                musicProvider.updateCard(data, index);
                break;
            case WEB:
                webProvider.updateCard(data, index);
                break;
            case VIDEO:
                videoProvider.updateCard(data, index);
                break;
            case PICTURE:
                pictureProvider.updateCard(data, index);
                break;
        }
    }

    /**
     * Music plays in the in-page panel, pictures open ImageActivity with the url as data and the
     * uuid as an extra, and any other tag, including web and video, opens the url in
     * BrowserActivity.
     */
    @Override
    public void onItemClick(String url, String tag, String uuid) {
        switch (tag) {
            case MUSIC:
                loadMusic(url);
                break;
            case PICTURE:
                Intent pictureIntent = new Intent(this, ImageActivity.class);
                pictureIntent.setData(Uri.parse(url));
                pictureIntent.putExtra("uuid", uuid);
                startActivity(pictureIntent);
                break;
            default:
                Intent browserIntent = new Intent(this, BrowserActivity.class);
                browserIntent.setData(Uri.parse(url));
                startActivity(browserIntent);
                break;
        }
    }

    @Override
    public void onMore(View actionView, final String itemId, int index) {
        // Popup anchored at the end edge of the tapped card's action view.
        PopupMenu actionMenu = new PopupMenu(this, actionView, Gravity.END);
        actionMenu.inflate(R.menu.menu_report);
        actionMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.report:
                        report(itemId);
                        break;
                }
                // Returning true marks every menu click as handled, including ids other than
                // report.
                return true;
            }
        });
        actionMenu.show();
    }

    /**
     * The Response wrapper delivers HTTP error codes to the success callback rather than onError.
     * So only a 2xx code shows the feedback text, other codes show nothing, and onError only sees
     * failures such as a lost connection.
     */
    private void report(String itemId) {
        cardApi.report(itemId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<Message>>() {
                    @Override
                    public void call(Response<Message> messageResponse) {
                        if (messageResponse.code() >= 200 && messageResponse.code() < 300) {
                            Snackbar.make(refreshLayout,
                                    getResources().getString(R.string.feedback_text), Snackbar.LENGTH_LONG).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Snackbar.make(refreshLayout, throwable.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Shows both the full panel and the play bar, animates the panel in, starts the play icon
     * animation, then loads the url into the player.
     */
    private void loadMusic(String url) {
        webViewContent.setVisibility(View.VISIBLE);
        playContent.setVisibility(View.VISIBLE);
        AnimUtils.animIn(this, webViewContent);
        AnimUtils.play(play);
        webView.loadMusic(progressImage, url);
    }

    /**
     * While the player panel is open, back collapses it instead of leaving the activity.
     */
    @Override
    public void onBackPressed() {
        if (webViewContent.getVisibility() == View.VISIBLE) {
            AnimUtils.animOut(webViewContent);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Down only hides the panel and keeps the play bar, so music continues and can be reopened.
     * Cancel resets the player url and hides the bar; INVISIBLE keeps its layout space. Tapping
     * the bar shows and animates the panel in again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.down:
                playContent.setVisibility(View.VISIBLE);
                AnimUtils.animOut(webViewContent);
                break;
            case R.id.cancel:
                webView.resetUrl();
                playContent.setVisibility(View.INVISIBLE);
                AnimUtils.animOut(webViewContent);
                break;
            case R.id.play_content:
                webViewContent.setVisibility(View.VISIBLE);
                AnimUtils.animIn(this, webViewContent);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share opens ShareActivity; the item is still passed to super.
        if (item.getItemId() == R.id.share_action) {
            Intent intent = new Intent(this, ShareActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pause and resume are reported to the analytics agent so it can track time spent on this
     * screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the panel container and resets the player url when the activity is destroyed.
        webViewContent.removeAllViews();
        webView.resetUrl();
    }
}
