// Stand-in for CountryCodePicker 1.x (the served 2.5+ is on androidx with another API): shows the selected
// country's calling code ("+86"); a tap opens a searchable list of countries, named in the language chosen
// with changeLanguage; the whole picker takes the tap. Its inner views carry the app's ids countryCodeHolder
// (the RelativeLayout round the text, centred) and textView_selectedCountry (the TextView), which the app styles.
package com.hbb20;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryCodePicker extends RelativeLayout {
    /**
     * Only eight languages are offered here. The library's Language enum lists many more.
     */
    public enum Language {
        CHINESE("zh"), ENGLISH("en"), JAVANESE("jv"), GERMAN("de"), FRENCH("fr"), JAPANESE("ja"),
        RUSSIAN("ru"), SPANISH("es");

        final Locale locale;

        Language(String code) {
            locale = new Locale(code);
        }
    }

    /** ISO region code followed by its calling code. */
    private static final String COUNTRIES = "AD376 AE971 AF93 AG1 AI1 AL355 AM374 AO244 AQ672 AR54 AS1 AT43 AU61 "
            + "AW297 AX358 AZ994 BA387 BB1 BD880 BE32 BF226 BG359 BH973 BI257 BJ229 BL590 BM1 BN673 BO591 BQ599 "
            + "BR55 BS1 BT975 BW267 BY375 BZ501 CA1 CC61 CD243 CF236 CG242 CH41 CI225 CK682 CL56 CM237 CN86 CO57 "
            + "CR506 CU53 CV238 CW599 CX61 CY357 CZ420 DE49 DJ253 DK45 DM1 DO1 DZ213 EC593 EE372 EG20 ER291 ES34 "
            + "ET251 FI358 FJ679 FK500 FM691 FO298 FR33 GA241 GB44 GD1 GE995 GF594 GG44 GH233 GI350 GL299 GM220 "
            + "GN224 GP590 GQ240 GR30 GT502 GU1 GW245 GY592 HK852 HN504 HR385 HT509 HU36 ID62 IE353 IL972 IM44 "
            + "IN91 IO246 IQ964 IR98 IS354 IT39 JE44 JM1 JO962 JP81 KE254 KG996 KH855 KI686 KM269 KN1 KP850 KR82 "
            + "KW965 KY1 KZ7 LA856 LB961 LC1 LI423 LK94 LR231 LS266 LT370 LU352 LV371 LY218 MA212 MC377 MD373 "
            + "ME382 MF590 MG261 MH692 MK389 ML223 MM95 MN976 MO853 MP1 MQ596 MR222 MS1 MT356 MU230 MV960 MW265 "
            + "MX52 MY60 MZ258 NA264 NC687 NE227 NF672 NG234 NI505 NL31 NO47 NP977 NR674 NU683 NZ64 OM968 PA507 "
            + "PE51 PF689 PG675 PH63 PK92 PL48 PM508 PR1 PS970 PT351 PW680 PY595 QA974 RE262 RO40 RS381 RU7 RW250 "
            + "SA966 SB677 SC248 SD249 SE46 SG65 SH290 SI386 SK421 SL232 SM378 SN221 SO252 SR597 SS211 ST239 "
            + "SV503 SX1 SY963 SZ268 TC1 TD235 TG228 TH66 TJ992 TK690 TL670 TM993 TN216 TO676 TR90 TT1 TV688 "
            + "TW886 TZ255 UA380 UG256 US1 UY598 UZ998 VA379 VC1 VE58 VG1 VI1 VN84 VU678 WF681 WS685 YE967 YT262 "
            + "ZA27 ZM260 ZW263";

    private final TextView mSelectedView;
    private Locale mLanguage = Locale.ENGLISH;
    private String mPhoneCode = "1";
    private boolean mKeyboardAutoPop = true;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    /**
     * The attrs go only to RelativeLayout and no ccp_ attributes such as a default name code are
     * read, unlike the library. The starting country comes from the device locale, and "US" stays
     * selected when that code is not in COUNTRIES.
     */
    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        RelativeLayout holder = new RelativeLayout(context);
        holder.setId(appId("countryCodeHolder"));
        mSelectedView = new TextView(context);
        mSelectedView.setId(appId("textView_selectedCountry"));
        mSelectedView.setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        mSelectedView.setMinHeight((int) (48 * density));
        mSelectedView.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
        holder.addView(mSelectedView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams centred = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centred.addRule(CENTER_IN_PARENT);
        addView(holder, centred);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });
        setCountryForNameCode(Locale.getDefault().getCountry());
    }

    private int appId(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    public void changeLanguage(Language language) {
        mLanguage = language.locale;
    }

    public void setKeyboardAutoPopOnSearch(boolean autoPop) {
        mKeyboardAutoPop = autoPop;
    }

    /** Selects the country with this ISO code (e.g. "CN"); an unknown code leaves the selection as it is. */
    public void setCountryForNameCode(String nameCode) {
        if (nameCode == null || nameCode.length() != 2) return;
        for (String entry : COUNTRIES.split(" ")) {
            if (entry.startsWith(nameCode.toUpperCase(Locale.ROOT))) {
                mPhoneCode = entry.substring(2);
                mSelectedView.setText("+" + mPhoneCode);
                return;
            }
        }
    }

    /** The calling code of the selected country, digits only (e.g. "86"). */
    public String getSelectedCountryCode() {
        return mPhoneCode;
    }

    /**
     * The rows are plain text labels with no flags, unlike the library's picker dialog, and the
     * matching runs over the label built by label().
     */
    private void showPicker() {
        final List<String> all = new ArrayList<>();
        final List<String> labels = new ArrayList<>();
        for (String entry : COUNTRIES.split(" ")) {
            all.add(entry);
            labels.add(label(entry));
        }
        final List<String> shown = new ArrayList<>(all);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>(labels));
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(getContext());
        search.setSingleLine();
        ListView list = new ListView(getContext());
        list.setAdapter(adapter);
        content.addView(search);
        content.addView(list);
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(content).create();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().trim().toLowerCase(mLanguage);
                shown.clear();
                adapter.clear();
                for (int i = 0; i < all.size(); i++) {
                    if (labels.get(i).toLowerCase(mLanguage).contains(query)) {
                        shown.add(all.get(i));
                        adapter.add(labels.get(i));
                    }
                }
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setCountryForNameCode(shown.get(position).substring(0, 2));
                dialog.dismiss();
            }
        });
        dialog.getWindow().setSoftInputMode(mKeyboardAutoPop ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.show();
    }

    private String label(String entry) {
        String code = entry.substring(0, 2);
        return new Locale("", code).getDisplayCountry(mLanguage) + " (" + code + ") +" + entry.substring(2);
    }
}
