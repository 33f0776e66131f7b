package com.seltedor.mi10launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Lists the launchable apps, except those of the excluded packages, with check marks; the apps
 * passed to start are checked at first. The button returns the checked apps in intent_key_apps as
 * flattened component names: an ArrayList of String for request 33 (hidden apps), else one String
 * "pkg/cls;pkg/cls;" (69 the private folder, 68 the apps to lock).
 */
public class ChoseAppsActivity extends Activity implements View.OnClickListener {
    private static final String EXTRA_APPS = "intent_key_apps";
    private static final String EXTRA_EXCLUDED = "intent_key_excluded";
    private static final String EXTRA_TITLE = "intent_key_title";
    private static final String EXTRA_REQUEST_CODE = "intent_key_request_code";
    private final ArrayList<ComponentName> apps = new ArrayList<>();
    private ListView list;

    /**
     * Opens the chooser for a result. current holds the apps to check at first, as ComponentName
     * or as flattened names; excluded is a list of package names, each followed by ';'.
     */
    public static void start(Activity activity, ArrayList current, String excluded, String title, int requestCode) {
        ArrayList<String> names = new ArrayList<>();
        for (Object app : current) {
            // Names are flattened to fit a string list extra; any other object goes in as its
            // string value.
            names.add(app instanceof ComponentName ? ((ComponentName) app).flattenToString() : String.valueOf(app));
        }
        Intent intent = new Intent(activity, ChoseAppsActivity.class)
                .putStringArrayListExtra(EXTRA_APPS, names)
                .putExtra(EXTRA_EXCLUDED, excluded)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chose_apps_activity);
        Intent intent = getIntent();
        if (intent.getStringExtra(EXTRA_TITLE) != null) {
            setTitle(intent.getStringExtra(EXTRA_TITLE));
        }
        String excluded = intent.getStringExtra(EXTRA_EXCLUDED);
        // A null list excludes nothing; split drops the trailing empty piece after the last ';'.
        List<String> excludedPackages = Arrays.asList(excluded == null ? new String[0] : excluded.split(";"));
        PackageManager pm = getPackageManager();
        Intent launchable = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = pm.queryIntentActivities(launchable, 0);
        Collections.sort(infos, new ResolveInfo.DisplayNameComparator(pm));
        ArrayList<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo info : infos) {
            if (!excludedPackages.contains(info.activityInfo.packageName)) {
                // Apps and labels are filled together, so list row i is apps index i.
                apps.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                labels.add(info.loadLabel(pm));
            }
        }
        list = (ListView) findViewById(android.R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        HashSet<ComponentName> current = new HashSet<>();
        ArrayList<String> names = intent.getStringArrayListExtra(EXTRA_APPS);
        // A missing list checks nothing; a name that cannot be parsed adds null, which matches no
        // app.
        for (String name : names == null ? new ArrayList<String>() : names) {
            current.add(ComponentName.unflattenFromString(name));
        }
        for (int i = 0; i < apps.size(); i++) {
            list.setItemChecked(i, current.contains(apps.get(i)));
        }
        findViewById(R.id.chose_apps_done).setOnClickListener(this);
    }

    /** The button: returns the checked apps in the form the request code asks for. */
    @Override
    public void onClick(View v) {
        ArrayList<String> chosen = new ArrayList<>();
        StringBuilder joined = new StringBuilder();
        // Only listed apps can be returned, so passed apps that are excluded or no longer
        // launchable are dropped.
        for (int i = 0; i < apps.size(); i++) {
            if (list.isItemChecked(i)) {
                chosen.add(apps.get(i).flattenToString());
                // Every name is followed by ';'; with nothing checked the string is empty.
                joined.append(apps.get(i).flattenToString()).append(';');
            }
        }
        Intent data = new Intent();
        // Reads the code from the extra; 33 gets a string list, any other code one joined string.
        if (getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0) == 33) {
            data.putStringArrayListExtra(EXTRA_APPS, chosen);
        } else {
            data.putExtra(EXTRA_APPS, joined.toString());
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
