/*
 * Map screen that shows coupon points of interest as markers, filtered by region and category. It
 * uses the googleMap, markerManager and selectedMarker inherited from BaseMapActivity. The intent
 * extras "poi_group" and "region_index" choose the starting category and region, which are applied
 * once the map has loaded. MapPresenterImpl, created in initViews, calls showPois. showPois adds
 * the markers, moves the camera and selects the first marker. A map-touch flag decides which
 * analytics event the next marker selection sends, and dispatchTouchEvent forwards touches into
 * the shown info window.
 */
package com.d2.tripnbuy.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.d2.tripnbuy.activity.contract.MapPresenter;
import com.d2.tripnbuy.activity.contract.MapView;
import com.d2.tripnbuy.activity.presenter.MapPresenterImpl;
import com.d2.tripnbuy.common.PoiCategory;
import com.d2.tripnbuy.common.ScreenName;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.PoiData;
import com.d2.tripnbuy.widget.CategoryMenuView;
import com.d2.tripnbuy.widget.HorizontalMenuView;
import com.d2.tripnbuy.widget.PoiInfoWindow;
import com.d2.tripnbuy.widget.component.OnItemClickListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

public class CouponListMapActivity extends BaseMapActivity implements MapView {

  private HorizontalMenuView regionMenu = null;
  private CategoryMenuView categoryMenu = null;

  private PoiCategory selectedCategory = PoiCategory.SIGHTSEEING;
  /**
   * Set by any map touch and cleared by the next onMarkerSelected.
   */
  private boolean swipeMenuPending = false;

  private PoiInfoWindow directionsView = null;
  private MapPresenter presenter = null;

  private void initCategoryMenu() {

    this.categoryMenu = (CategoryMenuView) findViewById(R.id.category_menu);

    String[] menus = getResources().getStringArray(R.array.poi_category_list);
    this.categoryMenu.setMenus(menus);
    this.categoryMenu.rebuildMenus();
    this.categoryMenu.setSelected(this.selectedCategory.getIndex());

    this.categoryMenu.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        // Before every category change, the current marker is deselected, googleMap.f() is called
        // and the marker manager's items are cleared; only then does the presenter load the new
        // set. The region listener follows the same order.
        deselectMarker(selectedMarker);
        googleMap.f();
        markerManager.clearItems();

        String tag = (String) v.getTag();

        // The tag in upper case must name a PoiCategory constant, or valueOf throws
        // IllegalArgumentException.
        selectedCategory = PoiCategory.valueOf(tag.toUpperCase());

        presenter.onCategorySelected(tag);
      }
    });
  }

  private void initRegionMenu() {

    this.regionMenu = (HorizontalMenuView) findViewById(R.id.region_menu);

    this.regionMenu.setOnItemClickListener(new OnItemClickListener() {
      @Override public void onItemClick(int itemIndex) {

        deselectMarker(selectedMarker);
        googleMap.f();
        markerManager.clearItems();

        regionMenu.s1(itemIndex);
        presenter.selectRegion(itemIndex);
      }
    });

    this.regionMenu.refresh();
  }

  @Override public void onMarkerSelected(Object marker) {

    super.onMarkerSelected(marker);

    // After a map touch, the next selection is logged as a swipe and the flag is reset. Otherwise
    // it is logged as a marker click and the marker's g() is called.
    if (swipeMenuPending) {
      sendEvent(ScreenName.PoiMapSwipeMenu);
      swipeMenuPending = false;
    } else {
      sendEvent(ScreenName.PoiMapMarkerClickMenu);
      ((Marker) marker).g();
    }
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {

    // A missing "poi_group" keeps SIGHTSEEING, and a missing "region_index" means region 0.
    String category = getIntent().getStringExtra("poi_group");
    final int regionIndex = getIntent().getIntExtra("region_index", 0);

    if (category != null) {
      selectedCategory = PoiCategory.valueOf(category.toUpperCase());
    }

    // Assigned before super.onMapReady runs, so the listener is already in place during that call.
    // When invoked, it highlights the category and asks the presenter for the region.
    onMapLoadedListener = new OnMapLoadedListener() {
      @Override
      public void onMapLoaded() {
        categoryMenu.setSelected(selectedCategory.getIndex());
        presenter.selectRegion(regionIndex);
      }
    };

    super.onMapReady(googleMap);

    setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
      @Override
      public View a(Marker marker) {

        // One info window view is built on first use and reused for every marker; the other
        // adapter method returns null.
        if (directionsView == null) {
          directionsView = new PoiInfoWindow(CouponListMapActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              sendEvent(ScreenName.PoiMapDirectionsMenu);
            }
          });
          directionsView.setMode(PoiInfoWindow.DirectionsMode.Normal);
        }

        return directionsView;
      }

      @Override
      public View b(Marker marker) {

        return null;
      }
    });
  }

  @Override
  public String getScreenName() {

    return ScreenName.PoiMapScreen.getValue();
  }

  @Override
  protected void initViews() {

    super.initViews();

    // Created first in initViews, so presenter.start at the end of setup finds the menus already
    // built.
    this.presenter = new MapPresenterImpl(this);

    setBackButtonClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        sendEvent(ScreenName.PoiMapBackMenu);
      }
    });

    setPoiInfoClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Only clicks on the poi_info_layout view send an analytics event; other views send
        // nothing.
        if (view.getId() == R.id.poi_info_layout) {
          sendEvent(ScreenName.PoiMapPOIDetailMenu);
        } else {
          view.getId();
        }
      }
    });

    setActionButtonClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        presenter.onActionButtonClick();
      }
    });

    setOnMapTouchCallback(new OnMapTouchCallback() {
      @Override
      public void onMapTouched() {

        swipeMenuPending = true;
      }
    });

    initRegionMenu();

    initCategoryMenu();

    this.presenter.start();
  }

  @Override
  public void showPois(final ArrayList<PoiData> pois, final LatLngBounds cameraBounds) {

    addPoiMarkers(pois, new OnPoiLoadedListener() {
      @Override public void onPoiLoaded(Object firstItem) {

        // Nothing happens for an empty list. Otherwise the camera moves to the bounds, and 200 ms
        // later the first marker is selected and its b() is called. The delay is posted through
        // regionMenu only to get a view handler.
        if (!pois.isEmpty()) {
          moveCamera(cameraBounds);

          regionMenu.postDelayed(new Runnable() {
            @Override public void run() {
              selectMarker((Marker) firstItem);
              ((Marker) firstItem).b();
            }
          }, 200);
        }
      }
    });
  }

  @Override public void onCameraChanged(double latitude, double longitude, float zoomLevel) {

    super.onCameraChanged(latitude, longitude, zoomLevel);
  }

  @Override public boolean dispatchTouchEvent(MotionEvent ev) {

    boolean dispatched = false;

    // The inherited selection is cast to Marker; the forwarding below runs only when marker.c() is
    // true and the map and info window both exist.
    Marker marker = (Marker) this.selectedMarker;

    // Forward touches to the shown info window so its own views receive them.
    if (marker != null && marker.c() && googleMap != null && directionsView != null) {
      GoogleMap map = googleMap;
      Point screenPt = map.getProjection().toScreenLocation(marker.getPosition());

      // A copy is shifted so the original event stays unchanged for the normal dispatch. For
      // example, with the marker at (500, 800), a 400×200 window and menus 100 and 50 high, x
      // shifts by -500+200 = -300 and y shifts by -800+200-(100+57+50) = -807. Half the width uses
      // integer division.
      MotionEvent event = MotionEvent.obtain(ev);
      event.offsetLocation((float) (-screenPt.x + directionsView.getWidth() / 2),
          (float) (-screenPt.y + directionsView.getHeight() - (categoryMenu.getMeasuredHeight() + 57 + regionMenu
              .getMeasuredHeight())));
      dispatched = directionsView.dispatchTouchEvent(event);
    }

    // If the info window handled the touch, the normal dispatch is skipped; otherwise the activity
    // dispatches the event as usual.
    return dispatched || super.dispatchTouchEvent(ev);
  }

  @Override public int getMarkerResource(PoiData poi) {

    return super.getMarkerResource(poi);
  }

  @Override public void onMapCenterChanged(double latitude, double longitude) {

    super.onMapCenterChanged(latitude, longitude);
  }

  @Override
  public CategoryMenuView getCategoryMenu() {

    return this.categoryMenu;
  }

  @Override
  public HorizontalMenuView getRegionMenu() {

    return this.regionMenu;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setContentView(R.layout.poi_list_map_activity_layout);

    initViews();
  }
}
