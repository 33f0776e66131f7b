package com.seltedor.mi10launcher.searchwidget;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

/**
 * The intents of the search bar: a search and a voice search.
 */
public final class GoogleSearchWidgetProvider {
    private GoogleSearchWidgetProvider() {
    }

    /** Opens the search of the system; null when no app does searches. */
    public static Intent getSearchIntent(Context context) {
        return resolved(context, new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH));
    }

    /** Opens a spoken search; null when no app listens for one. */
    public static Intent getVoiceSearchIntent(Context context) {
        return resolved(context, new Intent(RecognizerIntent.ACTION_VOICE_SEARCH_HANDS_FREE));
    }

    private static Intent resolved(Context context, Intent intent) {
        // NEW_TASK lets the intent start from a context that is not an activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Gives null rather than an intent that startActivity would reject for having no handler.
        return intent.resolveActivity(context.getPackageManager()) != null ? intent : null;
    }
}
