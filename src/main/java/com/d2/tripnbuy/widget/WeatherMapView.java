/*
 * Shows weather readings for twelve regions as text labels and small icons in one inflated layout,
 * and reports which region the user taps. Construction inflates the layout and binds each region's
 * label and icon to a fixed index from 0 to 11. That same index order is reused by the click
 * callbacks, by getPosition and by setSelected, so the three must stay in step. setWeathers
 * matches each incoming record to a region by its region code string, writes a localized name plus
 * temperature into that region's label, and picks its icon from sky type, precipitation type and a
 * day-or-night check at the record's coordinates. All views are bound in the constructor, so
 * setWeathers, setSelected and getPosition can be called at any time afterwards.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.util.DayNightCalculator;
import com.d2.tripnbuy.common.Region;
import com.d2.tripnbuy.common.networking.response.WeatherDataResponse;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.WeatherData;

import java.util.ArrayList;

/**
 * Custom RelativeLayout holding twelve label and icon pairs; its only constructor takes an
 * AttributeSet, which is the form the framework calls when it inflates this view from XML.
 */
public class WeatherMapView extends RelativeLayout {

    /**
     * Temperature labels, one per region, in index order from 0 (jejusi) through 11 (aewol);
     * besides showing text they hold the selection flags that getPosition reads and setSelected
     * writes.
     */
    private TextView jejusiTemperature = null; //제주시
    private TextView jochunTemperature = null; //조천읍
    private TextView gujwaTemperature = null; //구좌읍
    private TextView seonsanTemperature = null; //성산읍
    private TextView pyoseonTemperature = null; //표선면
    private TextView namwonTemperature = null; //남원읍
    private TextView seogwipoTemperature = null; //서귀포시
    private TextView andeokTemperature = null; //안덕면
    private TextView daejeongTemperature = null; //대정읍
    private TextView hankyeongTemperature = null; //한경면
    private TextView hanlimTemperature = null; //한림읍
    private TextView aewolTemperature = null; //애월읍

    /**
     * Weather icons in the same index order as the labels; setWeathers sets their background
     * drawable, and each icon reports the same click index as its label but never takes part in
     * selection.
     */
    private ImageView jejusiIcon = null; //제주시
    private ImageView jochunIcon = null; //조천읍
    private ImageView gujwaIcon = null; //구좌읍
    private ImageView seonsanIcon = null; //성산읍
    private ImageView pyoseonIcon = null; //표선면
    private ImageView namwonIcon = null; //남원읍
    private ImageView seogwipoIcon = null; //서귀포시
    private ImageView andeokIcon = null; //안덕면
    private ImageView daejeongIcon = null; //대정읍
    private ImageView hankyeongIcon = null; //한경면
    private ImageView hanlimIcon = null; //한림읍
    private ImageView aewolIcon = null; //애월읍

    /**
     * Keeps the list last handed to setWeathers; the labels and icons are filled from the list
     * during that call, not read back from this field later in the shown code.
     */
    private ArrayList<WeatherDataResponse.Weather> weathers = null;

    /**
     * Callback for a tap on either view of a region; position is that region's fixed index, 0 for
     * jejusi up to 11 for aewol, the same numbering setSelected accepts and getPosition returns.
     */
    public interface OnWeatherClickListener {
        void onWeatherClick(int position);
    }

    /**
     * Null until setOnWeatherClickListener is called; every click handler checks it first, so taps
     * before registration are silently ignored.
     */
    private OnWeatherClickListener weatherClickListener = null;

    /**
     * Binds all children right away, so every label and icon field is non-null before any public
     * method can run, as long as the layout contains every id looked up below.
     */
    public WeatherMapView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    /**
     * Inflates the region layout into this view and binds each region; the call order here does
     * not decide the indices, since each bind method hard-codes its own number.
     */
    private void initViews() {
        // Passing this as the root attaches the inflated children to this RelativeLayout, and
        // inflate then returns that same root, so the lookups below search this view's own
        // children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weather_region_layout, this);
        // Each bind call looks up one region's label and icon by id; an id absent from the layout
        // would make findViewById return null and the following setOnClickListener throw.
        bindJejusiViews(view);
        bindJochunViews(view);
        bindGujwaViews(view);
        bindSeonsanViews(view);
        bindPyoseonViews(view);
        bindNamwonViews(view);
        bindSeogwipoViews(view);
        bindAndeokViews(view);
        bindDaejeongViews(view);
        bindHankyeongViews(view);
        bindHanlimViews(view);
        bindAewolViews(view);
    }

    /**
     * Binds region index 0; label and icon both report 0, so a tap anywhere on the region gives
     * the same result to the listener.
     */
    private void bindJejusiViews(View view) {
        jejusiTemperature = (TextView) view.findViewById(R.id.temperature_jejusi_view);
        jejusiIcon = (ImageView) view.findViewById(R.id.icon_jejusi_view);

        // The listener field is read at tap time, not when this handler is created, so a listener
        // set or replaced after construction is still the one called.
        jejusiTemperature.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherClickListener != null) {
                    weatherClickListener.onWeatherClick(0);
                }
            }
        });
        // Same index as the label, making the icon a second touch target for the same region.
        jejusiIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherClickListener != null) {
                    weatherClickListener.onWeatherClick(0);
                }
            }
        });
    }

    /**
     * Binds region index 1 with the same label-plus-icon pattern; the number passed to the
     * listener must match the position setSelected and getPosition use for jochun.
     */
    private void bindJochunViews(View view) {
        jochunTemperature = (TextView) view.findViewById(R.id.temperature_jochun_view);
        jochunIcon = (ImageView) view.findViewById(R.id.icon_jochun_view);

        jochunTemperature.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherClickListener != null) {
                    weatherClickListener.onWeatherClick(1);
                }
            }
        });
        jochunIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherClickListener != null) {
                    weatherClickListener.onWeatherClick(1);
                }
            }
        });
    }

    /**
     * Binds region index 2; both handlers report 2, matching the gujwa branch in setSelected and
     * getPosition.
     */
    private void bindGujwaViews(View view) {
        gujwaTemperature = (TextView) view.findViewById(R.id.temperature_gujwa_view);
        gujwaIcon = (ImageView) view.findViewById(R.id.icon_gujwa_view);

        gujwaTemperature.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherClickListener != null) {
                    weatherClickListener.onWeatherClick(2);
                }
            }
        });
        gujwaIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherClickListener != null) {
                    weatherClickListener.onWeatherClick(2);
                }
            }
        });
    }

    /**
     * Binds region index 3; both handlers report 3, matching the seonsan branch in setSelected and
     * getPosition.
     */
    private void bindSeonsanViews(View view) {
        seonsanTemperature = (TextView) view.findViewById(R.id.temperature_seonsan_view);
        seonsanIcon = (ImageView) view.findViewById(R.id.icon_seonsan_view);

        seonsanTemperature.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherClickListener != null) {
                    weatherClickListener.onWeatherClick(3);
                }
            }
        });
        seonsanIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherClickListener != null) {
                    weatherClickListener.onWeatherClick(3);
                }
            }
        });
    }

    /**
     * Binds region index 4; both handlers report 4, matching the pyoseon branch in setSelected and
     * getPosition.
     */
    private void bindPyoseonViews(View view) {
        pyoseonTemperature = (TextView) view.findViewById(R.id.temperature_pyoseon_view);
        pyoseonIcon = (ImageView) view.findViewById(R.id.icon_pyoseon_view);

        pyoseonTemperature.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherClickListener != null) {
                    weatherClickListener.onWeatherClick(4);
                }
            }
        });
        pyoseonIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherClickListener != null) {
                    weatherClickListener.onWeatherClick(4);
                }
            }
        });
    }

    /**
     * Binds region index 5; both handlers report 5, matching the namwon branch in setSelected and
     * getPosition.
     */
    private void bindNamwonViews(View view) {
        namwonTemperature = (TextView) view.findViewById(R.id.temperature_namwon_view);
        namwonIcon = (ImageView) view.findViewById(R.id.icon_namwon_view);

        namwonTemperature.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherClickListener != null) {
                    weatherClickListener.onWeatherClick(5);
                }
            }
        });
        namwonIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherClickListener != null) {
                    weatherClickListener.onWeatherClick(5);
                }
            }
        });
    }

    /**
     * Binds region index 6; both handlers report 6, matching the seogwipo branch in setSelected
     * and getPosition.
     */
    private void bindSeogwipoViews(View view) {
        seogwipoTemperature = (TextView) view.findViewById(R.id.temperature_seogwipo_view);
        seogwipoIcon = (ImageView) view.findViewById(R.id.icon_seogwipo_view);

        seogwipoTemperature.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherClickListener != null) {
                    weatherClickListener.onWeatherClick(6);
                }
            }
        });
        seogwipoIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherClickListener != null) {
                    weatherClickListener.onWeatherClick(6);
                }
            }
        });
    }

    /**
     * Binds region index 7; both handlers report 7, matching the andeok branch in setSelected and
     * getPosition.
     */
    private void bindAndeokViews(View view) {
        andeokTemperature = (TextView) view.findViewById(R.id.temperature_andeok_view);
        andeokIcon = (ImageView) view.findViewById(R.id.icon_andeok_view);

        andeokTemperature.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherClickListener != null) {
                    weatherClickListener.onWeatherClick(7);
                }
            }
        });
        andeokIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherClickListener != null) {
                    weatherClickListener.onWeatherClick(7);
                }
            }
        });
    }

    /**
     * Binds region index 8; both handlers report 8, matching the daejeong branch in setSelected
     * and getPosition.
     */
    private void bindDaejeongViews(View view) {
        daejeongTemperature = (TextView) view.findViewById(R.id.temperature_daejeong_view);
        daejeongIcon = (ImageView) view.findViewById(R.id.icon_daejeong_view);

        daejeongTemperature.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherClickListener != null) {
                    weatherClickListener.onWeatherClick(8);
                }
            }
        });
        daejeongIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherClickListener != null) {
                    weatherClickListener.onWeatherClick(8);
                }
            }
        });
    }

    /**
     * Binds region index 9; both handlers report 9, matching the hankyeong branch in setSelected
     * and getPosition.
     */
    private void bindHankyeongViews(View view) {
        hankyeongTemperature = (TextView) view.findViewById(R.id.temperature_hankyeong_view);
        hankyeongIcon = (ImageView) view.findViewById(R.id.icon_hankyeong_view);

        hankyeongTemperature.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherClickListener != null) {
                    weatherClickListener.onWeatherClick(9);
                }
            }
        });
        hankyeongIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherClickListener != null) {
                    weatherClickListener.onWeatherClick(9);
                }
            }
        });
    }

    /**
     * Binds region index 10; both handlers report 10, matching the hanlim branch in setSelected
     * and getPosition.
     */
    private void bindHanlimViews(View view) {
        hanlimTemperature = (TextView) view.findViewById(R.id.temperature_hanlim_view);
        hanlimIcon = (ImageView) view.findViewById(R.id.icon_hanlim_view);

        hanlimTemperature.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherClickListener != null) {
                    weatherClickListener.onWeatherClick(10);
                }
            }
        });
        hanlimIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherClickListener != null) {
                    weatherClickListener.onWeatherClick(10);
                }
            }
        });
    }

    /**
     * Binds region index 11, the highest index; both handlers report 11, matching the aewol branch
     * in setSelected and getPosition.
     */
    private void bindAewolViews(View view) {
        aewolTemperature = (TextView) view.findViewById(R.id.temperature_aewol_view);
        aewolIcon = (ImageView) view.findViewById(R.id.icon_aewol_view);

        aewolTemperature.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherClickListener != null) {
                    weatherClickListener.onWeatherClick(11);
                }
            }
        });
        aewolIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weatherClickListener != null) {
                    weatherClickListener.onWeatherClick(11);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener, since only one is kept; passing null turns click reporting
     * off because each handler skips the call when the field is null.
     */
    public void setOnWeatherClickListener(OnWeatherClickListener listener) {
        weatherClickListener = listener;
    }

    /**
     * Derives the index from the labels' selected flags, checking index 0 first and moving upward;
     * the first selected label found decides the result, and icons are not consulted.
     */
    public int getPosition() {
        // Starting value is kept when no label is selected, so the method returns 0 both for
        // jejusi and for an empty selection.
        int position = 0;

        // Because setSelected clears every other label whenever it selects one, at most one of
        // these checks can be true after a call to it.
        if (jejusiTemperature.isSelected()) {
            position = 0;
        } else if (jochunTemperature.isSelected()) {
            position = 1;
        } else if (gujwaTemperature.isSelected()) {
            position = 2;
        } else if (seonsanTemperature.isSelected()) {
            position = 3;
        } else if (pyoseonTemperature.isSelected()) {
            position = 4;
        } else if (namwonTemperature.isSelected()) {
            position = 5;
        } else if (seogwipoTemperature.isSelected()) {
            position = 6;
        } else if (andeokTemperature.isSelected()) {
            position = 7;
        } else if (daejeongTemperature.isSelected()) {
            position = 8;
        } else if (hankyeongTemperature.isSelected()) {
            position = 9;
        } else if (hanlimTemperature.isSelected()) {
            position = 10;
        } else if (aewolTemperature.isSelected()) {
            position = 11;
        }
        // Result always lies between 0 and 11, the same range the click callbacks report and
        // setSelected accepts.
        return position;
    }

    /**
     * Fills each matching region's label and icon from one list of records; the list must be
     * non-null because it is iterated directly, and regions with no record in the list keep
     * whatever they showed before.
     */
    public void setWeathers(ArrayList<WeatherDataResponse.Weather> weathers) {
        this.weathers = weathers;

        // The language setting from Config, with "ch" passed as the second argument, is turned
        // into a Region once per call; only Region.china selects the Chinese name, every other
        // value uses getName().
        Region region = Region.fromCode(Config.getLanguage(getContext(), "ch"));
        // Visits every record in list order; a record with no matching code is skipped, and if two
        // records carry the same code the later one overwrites the earlier label and icon.
        for(WeatherDataResponse.Weather weather : weathers) {
            String code = weather.getRegionCode();
            // These three locals are assigned together by whichever branch matches and read by the
            // shared step after the chain, so any new branch must assign all three.
            WeatherData weatherData = null;
            DayNightCalculator calc = null;
            ImageView icon = null;

            // Each fixed code string is tied to exactly one region's label and icon;
            // equalsIgnoreCase returns false for a null code, so such a record falls through to
            // the skip branch instead of throwing.
            if ("5011065000".equalsIgnoreCase(code)) {
                weatherData = weather.getWeatherData();
                String fixTemperature;
                // Appends a degree sign to the temperature as delivered; for a record named N with
                // a reading of 12, the label text becomes "N 12˚".
                fixTemperature = weatherData.getTemperature() + "˚";

                // The region was computed before the loop, so every label written in one call uses
                // the same language.
                if (region == Region.china) {
                    jejusiTemperature.setText(weather.getChineseName() + " " + fixTemperature);
                } else {
                    jejusiTemperature.setText(weather.getName() + " " + fixTemperature);
                }
                // Built from this record's own latitude and longitude, so the night check is made
                // separately for each region.
                calc = new DayNightCalculator(weather.getLatitude(), weather.getLongitude());
                icon = jejusiIcon;
            } else if ("5011025900".equalsIgnoreCase(code)) {
                weatherData = weather.getWeatherData();
                String fixTemperature;
                fixTemperature = weatherData.getTemperature() + "˚";

                if (region == Region.china) {
                    jochunTemperature.setText(weather.getChineseName() + " " + fixTemperature);
                } else {
                    jochunTemperature.setText(weather.getName() + " " + fixTemperature);
                }
                calc = new DayNightCalculator(weather.getLatitude(), weather.getLongitude());
                icon = jochunIcon;
            } else if ("5011025600".equalsIgnoreCase(code)) {
                weatherData = weather.getWeatherData();
                String fixTemperature;
                fixTemperature = weatherData.getTemperature() + "˚";

                if (region == Region.china) {
                    gujwaTemperature.setText(weather.getChineseName() + " " + fixTemperature);
                } else {
                    gujwaTemperature.setText(weather.getName() + " " + fixTemperature);
                }
                calc = new DayNightCalculator(weather.getLatitude(), weather.getLongitude());
                icon = gujwaIcon;
            } else if ("5013025900".equalsIgnoreCase(code)) {
                weatherData = weather.getWeatherData();
                String fixTemperature;
                fixTemperature = weatherData.getTemperature() + "˚";

                if (region == Region.china) {
                    seonsanTemperature.setText(weather.getChineseName() + " " + fixTemperature);
                } else {
                    seonsanTemperature.setText(weather.getName() + " " + fixTemperature);
                }
                calc = new DayNightCalculator(weather.getLatitude(), weather.getLongitude());
                icon = seonsanIcon;
            } else if ("5013032000".equalsIgnoreCase(code)) {
                weatherData = weather.getWeatherData();
                String fixTemperature;
                fixTemperature = weatherData.getTemperature() + "˚";

                if (region == Region.china) {
                    pyoseonTemperature.setText(weather.getChineseName() + " " + fixTemperature);
                } else {
                    pyoseonTemperature.setText(weather.getName() + " " + fixTemperature);
                }
                calc = new DayNightCalculator(weather.getLatitude(), weather.getLongitude());
                icon = pyoseonIcon;
            } else if ("5013025300".equalsIgnoreCase(code)) {
                weatherData = weather.getWeatherData();
                String fixTemperature;
                fixTemperature = weatherData.getTemperature() + "˚";

                if (region == Region.china) {
                    namwonTemperature.setText(weather.getChineseName() + " " + fixTemperature);
                } else {
                    namwonTemperature.setText(weather.getName() + " " + fixTemperature);
                }
                calc = new DayNightCalculator(weather.getLatitude(), weather.getLongitude());
                icon = namwonIcon;
            } else if ("5013058000".equalsIgnoreCase(code)) {
                weatherData = weather.getWeatherData();
                String fixTemperature;
                fixTemperature = weatherData.getTemperature() + "˚";

                if (region == Region.china) {
                    seogwipoTemperature.setText(weather.getChineseName() + " " + fixTemperature);
                } else {
                    seogwipoTemperature.setText(weather.getName() + " " + fixTemperature);
                }
                calc = new DayNightCalculator(weather.getLatitude(), weather.getLongitude());
                icon = seogwipoIcon;
            } else if ("5013031000".equalsIgnoreCase(code)) {
                weatherData = weather.getWeatherData();
                String fixTemperature;
                fixTemperature = weatherData.getTemperature() + "˚";

                if (region == Region.china) {
                    andeokTemperature.setText(weather.getChineseName() + " " + fixTemperature);
                } else {
                    andeokTemperature.setText(weather.getName() + " " + fixTemperature);
                }
                calc = new DayNightCalculator(weather.getLatitude(), weather.getLongitude());
                icon = andeokIcon;
            } else if ("5013025000".equalsIgnoreCase(code)) {
                weatherData = weather.getWeatherData();
                String fixTemperature;
                fixTemperature = weatherData.getTemperature() + "˚";

                if (region == Region.china) {
                    daejeongTemperature.setText(weather.getChineseName() + " " + fixTemperature);
                } else {
                    daejeongTemperature.setText(weather.getName() + " " + fixTemperature);
                }
                calc = new DayNightCalculator(weather.getLatitude(), weather.getLongitude());
                icon = daejeongIcon;
            } else if ("5011031000".equalsIgnoreCase(code)) {
                weatherData = weather.getWeatherData();
                String fixTemperature;
                fixTemperature = weatherData.getTemperature() + "˚";

                if (region == Region.china) {
                    hankyeongTemperature.setText(weather.getChineseName() + " " + fixTemperature);
                } else {
                    hankyeongTemperature.setText(weather.getName() + " " + fixTemperature);
                }
                calc = new DayNightCalculator(weather.getLatitude(), weather.getLongitude());
                icon = hankyeongIcon;
            } else if ("5011025000".equalsIgnoreCase(code)) {
                weatherData = weather.getWeatherData();
                String fixTemperature;
                fixTemperature = weatherData.getTemperature() + "˚";

                if (region == Region.china) {
                    hanlimTemperature.setText(weather.getChineseName() + " " + fixTemperature);
                } else {
                    hanlimTemperature.setText(weather.getName() + " " + fixTemperature);
                }
                calc = new DayNightCalculator(weather.getLatitude(), weather.getLongitude());
                icon = hanlimIcon;
            } else if ("5011025300".equalsIgnoreCase(code)) {
                weatherData = weather.getWeatherData();
                String fixTemperature;
                fixTemperature = weatherData.getTemperature() + "˚";

                if (region == Region.china) {
                    aewolTemperature.setText(weather.getChineseName() + " " + fixTemperature);
                } else {
                    aewolTemperature.setText(weather.getName() + " " + fixTemperature);
                }
                calc = new DayNightCalculator(weather.getLatitude(), weather.getLongitude());
                icon = aewolIcon;
            } else {
                // Skips records whose code matches none of the twelve strings before the shared
                // step below, which would otherwise use calc, weatherData and icon while they are
                // still null.
                continue;
            }

            // Reached only after a matching branch; combines the day-or-night answer for the
            // record's coordinates with its sky and precipitation codes into one drawable.
            boolean isNight = calc.isNight();
            int skyTypeCode = weatherData.getSkyType();
            int precipitationTypeCode = weatherData.getPrecipitationType();
            // The chosen drawable is applied as the background of the region's ImageView.
            icon.setBackgroundResource(selectIconResource(isNight, skyTypeCode, precipitationTypeCode));
        }
    }

    /**
     * Picks the icon in two passes: the sky code chooses a base drawable, then a precipitation
     * code of 1, 2 or 3 replaces it. For example, sky 2 at night with precipitation 0 gives
     * small_cloud_little_night, while sky 2 at night with precipitation 3 gives small_snow.
     */
    private int selectIconResource(boolean night, int skyTypeCode, int precipitationTypeCode) {
        // Default kept for any sky code outside 1 to 4 when there is no precipitation, so sky 0
        // with precipitation 0 returns small_clear_day even at night.
        int resultDrawableResource = R.drawable.small_clear_day;

        // 1: 맑음, 2: 구름조금, 3: 구름많음, 4: 흐림
        if (skyTypeCode == 1) { // Clear
            // Sky codes 1 to 3 each have separate day and night drawables chosen by the night
            // flag.
            if (night) {
                resultDrawableResource = R.drawable.small_clear_night;
            } else {
                resultDrawableResource = R.drawable.small_clear_day;
            }
        } else if (skyTypeCode == 2) { // Little cloud
            if (night) {
                resultDrawableResource = R.drawable.small_cloud_little_night;
            } else {
                resultDrawableResource = R.drawable.small_cloud_little_day;
            }
        } else if (skyTypeCode == 3) { // Many cloud
            if (night) {
                resultDrawableResource = R.drawable.small_cloud_many_night;
            } else {
                resultDrawableResource = R.drawable.small_cloud_many_day;
            }
        } else if (skyTypeCode == 4) { // Cloudy
            // Sky code 4 uses a single drawable, so the night flag has no effect for it.
            resultDrawableResource = R.drawable.small_cloudy;
        }

        // 1: 비, 2: 비/눈, 3: 눈
        if (precipitationTypeCode == 1) {
            // Checked after the sky code, so rain replaces any sky icon; sky 1 by day with
            // precipitation 1 returns small_rain rather than small_clear_day.
            resultDrawableResource = R.drawable.small_rain;
        } else if (precipitationTypeCode == 2) {
            resultDrawableResource = R.drawable.small_snow_rain;
        } else if (precipitationTypeCode == 3) {
            resultDrawableResource = R.drawable.small_snow;
        }

        // Precipitation values other than 1, 2 and 3 leave the sky result in place, so the
        // returned id always comes from one of the two passes or the default.
        return resultDrawableResource;
    }

    /**
     * Selects the label for one index and clears the other eleven, leaving at most one label
     * selected; icons are not touched. A position outside 0 to 11 matches no branch and leaves
     * every selection flag as it was.
     */
    public void setSelected(int position) {
        // Each branch sets the chosen label first and then clears the rest; the index-to-label
        // mapping here must match the click indices and the checks in getPosition.
        if(position == 0) {
            jejusiTemperature.setSelected(true);

            // Clears every other label explicitly, since a label selected by an earlier call would
            // otherwise stay selected and getPosition would report the lower index.
            jochunTemperature.setSelected(false);
            gujwaTemperature.setSelected(false);
            seonsanTemperature.setSelected(false);
            pyoseonTemperature.setSelected(false);
            namwonTemperature.setSelected(false);
            seogwipoTemperature.setSelected(false);
            andeokTemperature.setSelected(false);
            daejeongTemperature.setSelected(false);
            hankyeongTemperature.setSelected(false);
            hanlimTemperature.setSelected(false);
            aewolTemperature.setSelected(false);
        } else if(position == 1) {
            // Index 1 branch; jejusi is cleared along with the other ten.
            jochunTemperature.setSelected(true);

            jejusiTemperature.setSelected(false);
            gujwaTemperature.setSelected(false);
            seonsanTemperature.setSelected(false);
            pyoseonTemperature.setSelected(false);
            namwonTemperature.setSelected(false);
            seogwipoTemperature.setSelected(false);
            andeokTemperature.setSelected(false);
            daejeongTemperature.setSelected(false);
            hankyeongTemperature.setSelected(false);
            hanlimTemperature.setSelected(false);
            aewolTemperature.setSelected(false);
        } else if(position == 2) {
            gujwaTemperature.setSelected(true);

            jejusiTemperature.setSelected(false);
            jochunTemperature.setSelected(false);
            seonsanTemperature.setSelected(false);
            pyoseonTemperature.setSelected(false);
            namwonTemperature.setSelected(false);
            seogwipoTemperature.setSelected(false);
            andeokTemperature.setSelected(false);
            daejeongTemperature.setSelected(false);
            hankyeongTemperature.setSelected(false);
            hanlimTemperature.setSelected(false);
            aewolTemperature.setSelected(false);
        } else if(position == 3) {
            seonsanTemperature.setSelected(true);

            jejusiTemperature.setSelected(false);
            jochunTemperature.setSelected(false);
            gujwaTemperature.setSelected(false);
            pyoseonTemperature.setSelected(false);
            namwonTemperature.setSelected(false);
            seogwipoTemperature.setSelected(false);
            andeokTemperature.setSelected(false);
            daejeongTemperature.setSelected(false);
            hankyeongTemperature.setSelected(false);
            hanlimTemperature.setSelected(false);
            aewolTemperature.setSelected(false);
        } else if(position == 4) {
            pyoseonTemperature.setSelected(true);

            jejusiTemperature.setSelected(false);
            jochunTemperature.setSelected(false);
            gujwaTemperature.setSelected(false);
            seonsanTemperature.setSelected(false);
            namwonTemperature.setSelected(false);
            seogwipoTemperature.setSelected(false);
            andeokTemperature.setSelected(false);
            daejeongTemperature.setSelected(false);
            hankyeongTemperature.setSelected(false);
            hanlimTemperature.setSelected(false);
            aewolTemperature.setSelected(false);
        } else if(position == 5) {
            namwonTemperature.setSelected(true);

            jejusiTemperature.setSelected(false);
            jochunTemperature.setSelected(false);
            gujwaTemperature.setSelected(false);
            seonsanTemperature.setSelected(false);
            pyoseonTemperature.setSelected(false);
            seogwipoTemperature.setSelected(false);
            andeokTemperature.setSelected(false);
            daejeongTemperature.setSelected(false);
            hankyeongTemperature.setSelected(false);
            hanlimTemperature.setSelected(false);
            aewolTemperature.setSelected(false);
        } else if(position == 6) {
            // Index 6 branch; the same pattern of one true and eleven false calls.
            seogwipoTemperature.setSelected(true);

            jejusiTemperature.setSelected(false);
            jochunTemperature.setSelected(false);
            gujwaTemperature.setSelected(false);
            seonsanTemperature.setSelected(false);
            pyoseonTemperature.setSelected(false);
            namwonTemperature.setSelected(false);
            andeokTemperature.setSelected(false);
            daejeongTemperature.setSelected(false);
            hankyeongTemperature.setSelected(false);
            hanlimTemperature.setSelected(false);
            aewolTemperature.setSelected(false);
        } else if(position == 7) {
            andeokTemperature.setSelected(true);

            jejusiTemperature.setSelected(false);
            jochunTemperature.setSelected(false);
            gujwaTemperature.setSelected(false);
            seonsanTemperature.setSelected(false);
            pyoseonTemperature.setSelected(false);
            namwonTemperature.setSelected(false);
            seogwipoTemperature.setSelected(false);
            daejeongTemperature.setSelected(false);
            hankyeongTemperature.setSelected(false);
            hanlimTemperature.setSelected(false);
            aewolTemperature.setSelected(false);
        } else if(position == 8) {
            daejeongTemperature.setSelected(true);

            jejusiTemperature.setSelected(false);
            jochunTemperature.setSelected(false);
            gujwaTemperature.setSelected(false);
            seonsanTemperature.setSelected(false);
            pyoseonTemperature.setSelected(false);
            namwonTemperature.setSelected(false);
            seogwipoTemperature.setSelected(false);
            andeokTemperature.setSelected(false);
            hankyeongTemperature.setSelected(false);
            hanlimTemperature.setSelected(false);
            aewolTemperature.setSelected(false);
        } else if(position == 9) {
            hankyeongTemperature.setSelected(true);

            jejusiTemperature.setSelected(false);
            jochunTemperature.setSelected(false);
            gujwaTemperature.setSelected(false);
            seonsanTemperature.setSelected(false);
            pyoseonTemperature.setSelected(false);
            namwonTemperature.setSelected(false);
            seogwipoTemperature.setSelected(false);
            andeokTemperature.setSelected(false);
            daejeongTemperature.setSelected(false);
            hanlimTemperature.setSelected(false);
            aewolTemperature.setSelected(false);
        } else if(position == 10) {
            hanlimTemperature.setSelected(true);

            jejusiTemperature.setSelected(false);
            jochunTemperature.setSelected(false);
            gujwaTemperature.setSelected(false);
            seonsanTemperature.setSelected(false);
            pyoseonTemperature.setSelected(false);
            namwonTemperature.setSelected(false);
            seogwipoTemperature.setSelected(false);
            andeokTemperature.setSelected(false);
            daejeongTemperature.setSelected(false);
            hankyeongTemperature.setSelected(false);
            aewolTemperature.setSelected(false);
        } else if(position == 11) {
            // Last branch, index 11; adding a region means a new branch here as well as a bind
            // method, a code branch in setWeathers and a check in getPosition, all using the same
            // new index.
            aewolTemperature.setSelected(true);

            jejusiTemperature.setSelected(false);
            jochunTemperature.setSelected(false);
            gujwaTemperature.setSelected(false);
            seonsanTemperature.setSelected(false);
            pyoseonTemperature.setSelected(false);
            namwonTemperature.setSelected(false);
            seogwipoTemperature.setSelected(false);
            andeokTemperature.setSelected(false);
            daejeongTemperature.setSelected(false);
            hankyeongTemperature.setSelected(false);
            hanlimTemperature.setSelected(false);
        }
    }
}
