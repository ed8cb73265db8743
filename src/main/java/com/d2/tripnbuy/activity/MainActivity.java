/*
 * Runs the home screen: a MainListView feed with pull-to-refresh and load-more, a category menu, a
 * weather header and a notification button. The setup methods send each widget's events to the
 * MainPresenter, and the presenter reads the widgets back through this class's getters. onCreate
 * creates the presenter, calls its onCreate, and runs setupViews, which ends by asking the
 * presenter to initialize, refresh, load data and handle the launch intent. The activity then
 * registers with SessionTracker, whose weather callbacks are passed straight to the presenter.
 * onDestroy unregisters from both event sources and detaches the view from the presenter.
 */
package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.d2.tripnbuy.activity.contract.MainPresenter;
import com.d2.tripnbuy.activity.contract.MainView;
import com.d2.tripnbuy.activity.presenter.MainPresenterImpl;
import com.d2.tripnbuy.common.ScreenName;
import com.d2.tripnbuy.common.event.category.CategoryEventManager;
import com.d2.tripnbuy.common.event.category.listener.CategoryEventListener;
import com.d2.tripnbuy.common.event.weather.SessionTracker;
import com.d2.tripnbuy.common.event.weather.listener.WeatherEventListener;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.MainData;
import com.d2.tripnbuy.widget.BaseRecyclerView;
import com.d2.tripnbuy.widget.CategoryMenuView;
import com.d2.tripnbuy.widget.MainListView;
import com.d2.tripnbuy.widget.component.QuickReturnBehavior;
import lib.push.core.PushManager;

public class MainActivity extends BaseActivity implements MainView, CategoryEventListener, WeatherEventListener {
    /**
     * The widget fields stay null until setupViews runs, so the getters below return null before
     * that point.
     */
    private TextView temperatureText = null;
    private TextView cityNameText = null;
    private ImageView weatherImage = null;
    private View notificationButton = null;
    private TextView notificationText = null;
    private CategoryMenuView categoryMenu = null;
    private SwipeRefreshLayout refreshLayout = null;
    private MainListView listView = null;

    private MainPresenter presenter = null;


    /**
     * The clicked view's tag is cast to String, so any tag that is not a String or null would
     * throw ClassCastException.
     */
    private void setupCategoryMenu() {
        categoryMenu = (CategoryMenuView) findViewById(R.id.category_menu);
        categoryMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String category = (String) v.getTag();
                presenter.onCategoryClick(category);
            }
        });
    }

    /**
     * listView is assigned before initListAdapter, so getListView already returns it if the
     * presenter reads it there.
     */
    private void setupListView() {
        listView = (MainListView) findViewById(R.id.listview);
        presenter.initListAdapter();

        final View topButton = findViewById(R.id.top_button);
        // The cast requires the top button to be a child of a CoordinatorLayout whose behavior is
        // a QuickReturnBehavior. The scroll listener uses that behavior to hide the button.
        QuickReturnBehavior behavior = (QuickReturnBehavior) ((CoordinatorLayout.LayoutParams)topButton.getLayoutParams()).getBehavior();

        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                listView.s1(0);
            }
        });

        listView.setActivity(this);
        // Both item and sub-item clicks pass only the object to the presenter; the position and
        // index are dropped.
        listView.setOnItemClickListener(new MainListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object)
            {
                presenter.onItemClick(object);
            }

            @Override
            public void onSubItemClick(int index, int position, Object object)
            {
                presenter.onItemClick(object);
            }
        });
        listView.setOnMenuClickListener(new MainListView.OnMenuClickListener() {
            @Override
            public void onMenuClick(int position, MainData mainData)
            {
                presenter.onMenuClick(position, mainData);
            }
        });
        listView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore()
            {
                presenter.loadMore();
            }
        });
        // Each time scrolling becomes idle, PushManager is resumed, and the top button is hidden
        // if listView.T1() returns 0. Any dragging or settling state pauses PushManager instead.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState)
            {
                super.onScrollStateChanged(view, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    int distance = listView.T1();
                    if (distance == 0)
                    {
                        behavior.hideView(topButton);
                    }
                    PushManager.getInstance(getApplicationContext()).resume();
                }
                else
                {
                    PushManager.getInstance(getApplicationContext()).pause();
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy)
            {
                super.onScrolled(view, dx, dy);
            }
        });
    }

    private void setupNotificationButton() {
        notificationButton = findViewById(R.id.notification_button);
        notificationText = (TextView) findViewById(R.id.notification_text);

        notificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                presenter.onNotificationClick();
            }
        });
    }

    private void setupRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                presenter.refresh();
            }
        });
    }

    private void setupWeatherView() {
        View weatherView = findViewById(R.id.weather_view);
        temperatureText = (TextView) findViewById(R.id.temperature);
        weatherImage = (ImageView) findViewById(R.id.weather_image);
        cityNameText = (TextView) findViewById(R.id.city_name);

        // Opens WeatherActivity directly, without going through the presenter.
        weatherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getApplicationContext(), WeatherActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });
    }


    //
    // Override methods
    //

    @Override
    public CategoryMenuView getCategoryMenu() {
        return categoryMenu;
    }

    /**
     * Calls loadData(true), while the first load in setupViews passes false.
     */
    @Override
    public void showLoading() {
        presenter.loadData(true);
    }

    @Override
    public String getScreenName() {
        return ScreenName.MainScreen.getValue();
    }


    @Override
    protected void setupViews()
    {
        super.setupViews();
        setTitle(R.string.app_title_name);
        setTitleLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
            }
        });
        setTitleRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                presenter.onTitleRightButtonClick();
            }
        });
        // Widgets are set up before the presenter calls below, so the presenter finds every field
        // filled. The intent is handled last, after the first refresh and load have been
        // requested.
        setupWeatherView();
        setupCategoryMenu();
        setupNotificationButton();
        setupRefreshLayout();
        setupListView();
        presenter.initialize();
        presenter.refresh();
        presenter.loadData(false);
        presenter.handleIntent(getIntent());
    }

    @Override
    public ImageView getWeatherImage() {
        return weatherImage;
    }

    @Override
    public TextView getTemperatureText() {
        return temperatureText;
    }

    @Override
    public TextView getNotificationText() {
        return notificationText;
    }

    @Override
    public MainListView getListView() {
        return listView;
    }

    @Override
    public View getNotificationButton() {
        return notificationButton;
    }

    @Override
    public void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Only clears the adapter; filling it again is up to the presenter.
     */
    @Override
    public void reloadList() {
        listView.clearAdapter();
    }

    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 together with RESULT_OK clears the list and reloads it; every
        // other result is ignored.
        if ((requestCode == 1000) && (resultCode == RESULT_OK))
        {
            listView.clearAdapter();
            presenter.reloadData();
        }
    }

    @Override
    public void onBackPressed() {
        // When drawerLayout.A(drawerMenu) is true, drawerLayout.d(drawerMenu) is called and the
        // back press stops there; otherwise the presenter decides.
        if (drawerLayout.A(drawerMenu)) {
            drawerLayout.d(drawerMenu);
            return;
        }
        presenter.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_layout);
        // Must exist before setupViews, which calls it directly and through the listeners it
        // wires.
        presenter = new MainPresenterImpl(this);
        presenter.onCreate();
        setupViews();

        // Registered only after the views exist, because updateWeather passes through to the
        // presenter, which reads the weather widgets.
        SessionTracker.getInstance().register(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering before super.onDestroy keeps events away from a dying activity.
        // setView(null) afterwards lets the presenter drop its reference to this activity.
        CategoryEventManager.getInstance().unregister(this);
        SessionTracker.getInstance().unregister(this);

        super.onDestroy();

        presenter.setView(null);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // The new intent is handled first, and then the list is cleared.
        presenter.handleIntent(intent);
        listView.clearAdapter();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void updateWeather(boolean showWeather, String city, int range, int commonCode, int currentTemperature)
    {
        // Forwards the weather values unchanged to the presenter.
        presenter.updateWeather(showWeather, city, range, commonCode, currentTemperature);
    }

    @Override
    public TextView getCityNameText()
    {
        return cityNameText;
    }
}
