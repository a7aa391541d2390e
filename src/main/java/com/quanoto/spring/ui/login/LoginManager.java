/*
 * Runs the account login, auto-login and logout flows against the d.a() singleton and reports
 * through a LoginCallback. login and startLoginFlow first clear UserInfoStore. Each then either
 * calls the library directly or, for a non-zero stored login way, starts a background
 * ThirdPartyAutoLoginTask. After release, context, listener and handler are all null.
 */
package com.quanoto.spring.ui.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.quanoto.common.utils.AppInfo;
import com.quanoto.common.utils.SpUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.pushservice.PushManager;
import com.netease.loginapi.l;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供如下登录功能： 邮箱登录 第三方登录 自动登录
 * 
 */
public class LoginManager {

  LoginCallback listener;
  Context context;
  String account;
  String password;
  Handler handler = new LoginHandler( LoginManager.this );
  /**
   * Set true by startLoginFlow and false once login accepts credentials.
   */
  boolean loginInProgress = false;

  public LoginManager( Context context,LoginCallback listener){
    this.context = context;
   this.listener = listener;
  }

  /**
   * Runs ThirdPartyAutoLoginTask on a new plain thread, not on the main thread.
   */
  private void startDelayedCheck( final int lastLoginWay ) {
    new Thread( new ThirdPartyAutoLoginTask( LoginManager.this, lastLoginWay ) ).start();
  }

  private void showAccountChooser( final List<l> accounts ) {
    // Each row shows account.b(), and the listener receives the same list, so row positions line
    // up with entries.
    final List<CharSequence> items = new ArrayList<CharSequence>();
    for (l account : accounts) {
      items.add( account.b() );
    }
    AlertDialog.Builder builder = new AlertDialog.Builder( context );
    builder.setItems( items.toArray( new CharSequence[ items.size() ] ), 
        new AccountSelectListener( LoginManager.this, accounts ) ).show();
  }

  private void broadcastLoginStatus( final boolean success ){
    Intent intent = new Intent();  
    intent.setAction("com.quanoto.ACTION_LOGIN_STATUS");  
    intent.putExtra( "login_status", success );  
    context.sendBroadcast( intent );  
  }

  /**
   * When b.a() is true it calls d.a().b(). Otherwise it calls d.a().d() if b.f() is non-null, or
   * d.a().c() if it is null.
   */
  private void checkLoginState() {
    boolean initFlag = com.netease.loginapi.b.a();
    if (initFlag) {
      Log.i( "URSLogin", "check login state: need init" );
      com.netease.loginapi.d.a().b();
    } else {
      Log.i( "URSLogin", "check login state: needn't init, ready to check token" );
      if( null != com.netease.loginapi.b.f() ){
        Log.i( "URSLogin", "check login state: token is not null" );
        com.netease.loginapi.d.a().d();
      } else {
        com.netease.loginapi.d.a().c();
      }
    }
  }

  final void release(){
    com.netease.loginapi.d.a().b( handler );
    // Queued messages are dropped so that none arrive after the references are cleared.
    if ( handler != null) {
      handler.removeCallbacksAndMessages( null );
      handler = null;
    }
    context = null;
    listener = null;
    System.gc();
  }

  public void startLoginFlow(){
    loginInProgress = true;
    UserInfoStore.clearUserInfo( context );
    final int lastLoginWay = SpUtils.getLastLoginWay( context );
    // A stored way of 0 goes straight to checkLoginState, and any other value goes to the
    // background task.
    if (lastLoginWay == 0) {
      checkLoginState();
    } else {
      startDelayedCheck( lastLoginWay );
    }
  }

  public void login( final String account,final String password ) {
    UserInfoStore.clearUserInfo( context );
    // With no listener, login stops after clearing the stored user info.
    if( null == listener ){ 
      return;
    }
    // A blank account or password reports failure at once; the log shows the account but only
    // whether the password was empty.
    if ( StringUtils.isBlank (account ) || StringUtils.isBlank ( password ) ){
      Log.i( "URSLogin", "account=" + account + ",passwd empty=" + StringUtils.isBlank( password ) );
      listener.onFailure();
    } else {
      loginInProgress = false;
      this.account = account;
      this.password = password;
      boolean initFlag = com.netease.loginapi.b.a();
      if (initFlag) {
        Log.i("URSLogin", "check login state: need init");
        com.netease.loginapi.d.a().b();
      } else {
        com.netease.loginapi.d.a().a(account, password);
      }
    }
  }

  public void logout(){
    // When no user is logged in, only the listener is told and nothing else changes.
    if ( false == UserInfoStore.isLoggedIn( context ) ){
      if( null != listener ){
        listener.onSelectionChanged();
      }
      return;
    }
    // Any exception from unbinding push is caught, so logout still clears local data.
    try{
      if(StringUtils.isNotBlank(UserInfoStore.email)){
        PushManager.getInstance(context).unbindAccount(UserInfoStore.email);
      }
    }catch(Exception e){
      
    }
    UserInfoStore.clearUserInfo( context );
    String urs_email = SpUtils.getThirdPartUrsEmail( context );
    String urs_token = SpUtils.getThirdPartUrsToken( context );
    // Both stored third-party values must be non-blank to end the session locally. Otherwise the
    // handler goes to d.a().a before d.a().e() is called.
    if ( StringUtils.isNotBlank( urs_email ) && StringUtils.isNotBlank( urs_token ) ) {
      SpUtils.setThirdPartUrsToken( context, "" );
      SpUtils.setThirdPartUrsEmail( context, "" );
      AppInfo.clearCookies( context );
      UserInfoStore.clearUserInfo( context );
      if( null != listener ){
        listener.onSelectionChanged();
      }
      // release comes after the listener call because it sets listener to null.
      release();
    } else {
      com.netease.loginapi.d.a().a( handler );
      com.netease.loginapi.d.a().e();
    }
  }
}
