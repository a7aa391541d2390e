/*
 * Flutter tab fragment that shows the productCommentFlutterPage container, with route parameters
 * taken from its arguments. newInstance stores the intent's extras as arguments, and
 * getContainerUrlParams reads back the SerializableMap stored under flutterRouterParamsJsonMap.
 * The caller must put that extra on the intent first, as CommentListActivityV2 does.
 */
package com.quanoto.modules.comment.detail;

import android.content.Intent;
import android.os.Bundle;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.quanoto.flutter.BaseFlutterTabPageFragment;

import java.util.Map;

public class CommentListFragmentFlutter extends BaseFlutterTabPageFragment{

    public static CommentListFragmentFlutter newInstance(Intent intent) {
        CommentListFragmentFlutter fragment = new CommentListFragmentFlutter();
        Bundle bundle = intent.getExtras();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean shouldFlowTrack(){
        return false;
    }

    @Override
    public Map getContainerUrlParams() {
        Bundle bundle = getArguments();
        // The arguments must come from newInstance with that extra present, because a missing map
        // would make getMap fail.
        BoostFlutterActivity.SerializableMap serializableMap = (BoostFlutterActivity.SerializableMap) bundle.getSerializable("flutterRouterParamsJsonMap");
        return serializableMap.getMap();
    }

    @Override
    public String getContainerUrl() {
        return "productCommentFlutterPage";
    }

    @Override
    public String getSpmbPageID() {
        return "page_kla_productcommentflutterpage";
    }

    @Override
    public String getStatisticPageType() {
        return "productcommentflutterpage";
    }
}
