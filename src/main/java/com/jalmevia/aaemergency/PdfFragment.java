package com.jalmevia.aaemergency;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Locale;

/**
 * One page of the first-aid guide, shown from the assets of the current language: es/ for
 * Spanish, en/ otherwise, with pages named 1.png onwards.
 */
public class PdfFragment extends Fragment {
    private static final String KEY_POSITION = "PdfFragment:Position";

    public static PdfFragment newInstance(int position) {
        PdfFragment fragment = new PdfFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.myweb, container, false);
        // The same language test as PdfFragmentAdapter, so the page count matches the assets.
        String language = (Locale.getDefault().getLanguage().compareTo("es")==0) ? "es" : "en";
        int page = getArguments().getInt(KEY_POSITION) + 1;
        WebView webView = (WebView)myView.findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/" + language + "/" + page + ".png");
        return myView;
    }
}
