package com.pellevel.hongapp.ui.activity;

/**
 * The agreement pages opened from the consent dialog (UchatCommDialog): the same extras, "title"
 * and "url", and the same page view as WebViewActivity.
 */
public class MWebViewActivity extends WebViewActivity {
}
