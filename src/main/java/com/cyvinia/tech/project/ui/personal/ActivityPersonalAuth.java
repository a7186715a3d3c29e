/*
 * Personal variant of the authentication screen: it keeps the inherited auth flow and only sets
 * the request's type value after the base class's onCreate has run.
 */
package com.cyvinia.tech.project.ui.personal;

import android.os.Bundle;

import com.cyvinia.tech.project.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_auth_type_personal)
public class ActivityPersonalAuth extends ActivityAuthBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        request.type = "90d9008b1f0142f6be1b1cbb4e9c2207";
    }
}
