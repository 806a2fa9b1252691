/*
 * Hosts the main game screen. At startup it applies the saved language and checks Play Billing for
 * a full-version purchase, caching the answer in the "clientInfo" preferences. Without that
 * purchase it shows a five-second remove-ads prompt and then a banner ad. The toolbar, the action
 * dialog and the drawer all read and write the shared "clientInfo" keys such as game_id and
 * cur_move, and they change rows in the client database. onResume is the single refresh point:
 * handlers that change the move, revert a transaction or take a loan call it again to redraw the
 * sheet, the toolbar and the drawer. A game_id of -1 means no game is open, so Start_page is
 * launched for result code 1, and its answer comes back through onActivityResult into
 * choose_current_game.
 */
package com.simple.cashflowassistant;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity that owns the drawer, the toolbar and the fragment container for the current game; most
 * of its behaviour lives in anonymous listeners and Handlers created in onCreate.
 */
public class MainActivity extends AppCompatActivity {


    DrawerLayout mDrawerLayout;
    NavigationView navigationView;
    Toolbar mActionBarToolbar;
    FrameLayout mainContainer;

    /**
     * Drawer rows that share one row layout with menu_pict, menu_name and menu_val children,
     * filled in code in onCreate.
     */
    View rate_app, support_dev, app_info, send_mes_dev;
    View menu_is_cash_count, menu_lang_choose;

    /**
     * clientInfo holds the current game and purchase state; settings holds user options such as
     * "cashCount".
     */
    SharedPreferences clientInfo, settings;
    ClientDBHelper clientDBHelper;
    InfoDBHelper infoDBHelper;
    CustomElements customElements;

    AdView mAdView;

    private Timer mTimer;
    private MyTimerTask mMyTimerTask;
    /**
     * Seconds left on the remove-ads countdown. MyTimerTask takes one off each second, and onPause
     * forces it to 0 so the banner shows straight away on return.
     */
    private int removeAdsCounter = 5;
    LinearLayout removeAdsPlace;
    TextView yesRemoveAds;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Локализация
        settings = getSharedPreferences("Settings", MODE_PRIVATE);
        // The stored language code is turned into its display name, and that name is what
        // setLocale receives; the language menu below passes display names the same way.
        String lang = CustomElements.getLang(getBaseContext());
        lang = CustomElements.langToString(getBaseContext(), lang);
        // Runs before setContentView, so whatever locale setLocale applies is in place when the
        // layout and string resources below are resolved.
        CustomElements.setLocale(this, lang);

        setContentView(R.layout.activity_main);


        //Настройка Toolbar
        mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
        CharSequence tool_title = getTitle();
        mActionBarToolbar.setTitle(tool_title);
        setSupportActionBar(mActionBarToolbar);

        mAdView = findViewById(R.id.adView);
        removeAdsPlace = findViewById(R.id.remove_ads_place);
        yesRemoveAds = findViewById(R.id.yes_remove_ads);


        clientInfo = getSharedPreferences("clientInfo", MODE_PRIVATE);
        clientDBHelper = new ClientDBHelper(this);
        infoDBHelper = new InfoDBHelper(this);

        customElements = new CustomElements(this);
        // Billing is queried only while no answer is cached. Once "full_version" is written, as
        // true or false, later launches skip the query until the key is cleared, for example by
        // deleting a game.
        if (!clientInfo.contains("full_version")) {
            // establish connection to billing client
            final BillingClient billingClient = BillingClient.newBuilder(this).setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                }
            }).enablePendingPurchases().build();
            // The connection finishes asynchronously, so the check after this block still sees the
            // stored or default value on this launch. A newly written answer takes effect in
            // onResume or on the next launch.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Reads the owned in-app purchases for the account from the connected
                        // client.
                        Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                        int responseCode = queryPurchase.getResponseCode();
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            List<Purchase> purchases = queryPurchase.getPurchasesList();
                            // The first purchase whose SKU matches either full-version product
                            // stores true and returns, so the false write after the loop is
                            // skipped.
                            for (Purchase purchase: purchases) {
                                String purchase_sku = purchase.getSku();
                                //проверяем, является ли продукт одним из продуктов полной версии
                                if (purchase_sku.equals("full199") || purchase_sku.equals("support599")) {
                                    System.out.println("Full version is active");
                                    clientInfo.edit().putBoolean("full_version", true).commit();
                                    return;
                                }
                            }
                            //подходящих покупок нет
                            clientInfo.edit().putBoolean("full_version", false).commit();
                        }
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                    System.out.println("Google Play service disconnected");
                }
            });
        }

        // Runs both when the key says false and when it is absent; the default false treats an
        // unknown state as the free version.
        if (!clientInfo.getBoolean("full_version", false)) {

            removeAdsPlace.setVisibility(View.VISIBLE);
            // Tapping the countdown prompt opens the donation screen.
            removeAdsPlace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent donate_intent = new Intent(MainActivity.this, Donate.class);
                    startActivity(donate_intent);
                }
            });
            // The banner stays hidden while the countdown prompt is visible; MyTimerTask or
            // onResume makes it visible later.
            mAdView.setVisibility(View.GONE);
            // Cancels any earlier timer so two tasks never decrement the counter together.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            mMyTimerTask = new MyTimerTask();
            // First tick after one second, then every second. Starting from 5, the prompt reads 4,
            // 3, 2, 1, and the fifth tick reaches 0, hides the prompt and shows the banner.
            mTimer.schedule(mMyTimerTask, 1000, 1000);

            // After the ads SDK finishes initialising, showAdFull is called with false;
            // choose_current_game calls it with true.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    customElements.showAdFull(false);
                }
            });

            // The ad is requested while the view is still hidden, so it can already be loaded when
            // the countdown makes it visible.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);


        }


        //Получаем контейнер для фрагментов
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.navigation);
        mainContainer = (FrameLayout) findViewById(R.id.contentPlace);

        // An intent carrying "new_game" comes from game selection; the rate dialog is offered each
        // time such an intent starts the activity.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("new_game")) {

            // The game is switched only when the id differs from the stored one.
            // choose_current_game resets cur_move to 1 and clears "gameInfo", so reopening the
            // same game keeps its progress.
            if (clientInfo.getInt("game_id", -1) != getIntent().getExtras().getInt("new_game")) {
                choose_current_game(getIntent().getExtras().getInt("new_game"));
            }

            customElements.showRateDialog();

        }



        // The toolbar action button builds the operations dialog afresh on every tap, so its
        // counts always reflect the current move.
        View cash_operATION_card = mActionBarToolbar.findViewById(R.id.action_btn);

        cash_operATION_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder actionsAlertDialog = new AlertDialog.Builder(view.getContext(), R.style.DialogNormal);
                actionsAlertDialog.setView(R.layout.actions_list_dialog);
                final AlertDialog actionsDialog = actionsAlertDialog.create();
                // The dialog is shown before its children are looked up, because findViewById on
                // an AlertDialog finds the layout from setView only once show() has installed it.
                actionsDialog.show();
                View cancel_action = actionsDialog.findViewById(R.id.cancel_action);
                cancel_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionsDialog.cancel();
                    }
                });
                TextView cur_move_name = actionsDialog.findViewById(R.id.cur_move_name);
                cur_move_name.setText(getString(R.string.current_move) + " №"+String.valueOf(clientInfo.getInt("cur_move", 0)));
                // Status 10 marks a live transaction, and revert sets 100, so reverted rows drop
                // out of both counts. For example, at move 4 the first query counts live rows of
                // moves 1 to 4 and the second only those of move 4.
                SQLiteDatabase clientDatabase = clientDBHelper.getReadableDatabase();
                Cursor db_cursor = clientDatabase.rawQuery("SELECT count(_id) From transactions Where game_id=? and status=10 and move_num<=?",
                        new String[]{String.valueOf(clientInfo.getInt("game_id", 0)), String.valueOf(clientInfo.getInt("cur_move", 0))});
                if (db_cursor.moveToFirst()) {
                    TextView all_operations = actionsDialog.findViewById(R.id.all_operations);
                    all_operations.setText(getString(R.string.total_action)+" - "+ db_cursor.getString(0));
                }
                db_cursor.close();
                db_cursor = clientDatabase.rawQuery("SELECT count(_id) From transactions Where game_id=? and status=10 and move_num=?",
                        new String[]{String.valueOf(clientInfo.getInt("game_id", 0)), String.valueOf(clientInfo.getInt("cur_move", 0))});
                if (db_cursor.moveToFirst()) {
                    TextView move_operations = actionsDialog.findViewById(R.id.move_operations);
                    move_operations.setText(getString(R.string.action_turn)+ " - "+ db_cursor.getString(0));
                }
                db_cursor.close();
                clientDatabase.close();

                View finish_move = actionsDialog.findViewById(R.id.move_end);
                finish_move.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LinearLayout adit_finish = new LinearLayout(view.getContext());
                        adit_finish.setOrientation(LinearLayout.VERTICAL);
                        adit_finish.addView(CustomElements.simpleText(view.getContext(), getString(R.string.complete_move_ask)));
                        CustomElements.dialog_confirm(adit_finish, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                Boolean choose = msg.getData().getBoolean("choose");
                                if (choose) {
                                    SharedPreferences.Editor ed = clientInfo.edit();
                                    // Advances the stored move by one; commit writes it
                                    // synchronously, so the onResume call below already reads the
                                    // new move.
                                    ed.putInt("cur_move", clientInfo.getInt("cur_move", 0) + 1);
                                    ed.commit();
                                    actionsDialog.cancel();
                                    // Called directly to redraw the fragment, toolbar and drawer
                                    // with the new move number.
                                    onResume();
                                }
                            }
                        });
                    }
                });

                View revert_action = actionsDialog.findViewById(R.id.revert_action);
                revert_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final LinearLayout adit_revert = new LinearLayout(view.getContext());

                        adit_revert.setOrientation(LinearLayout.VERTICAL);
                        adit_revert.setGravity(Gravity.CENTER);
                        adit_revert.setPadding(8, 8, 8, 8);
                        SQLiteDatabase clientDatabase = clientDBHelper.getReadableDatabase();

                        // Only the newest live transaction of the game can be reverted. An
                        // aggregate with no GROUP BY always returns one row, so with no live rows
                        // MAX is NULL, and getInt reads it as 0.
                        Cursor db_cursor = clientDatabase.rawQuery("Select MAX(_id) From transactions Where game_id=? and status=10",
                                new String[]{String.valueOf(clientInfo.getInt("game_id", 0))});
                        if (db_cursor.moveToFirst()) {
                            final int max_transactID = db_cursor.getInt(0);
                            // Shows the transaction that would be reverted above the confirmation
                            // question.
                            adit_revert.addView(customElements.transactElem(customElements.myTransact(max_transactID)));
                            adit_revert.addView(CustomElements.simpleText(view.getContext(), getString(R.string.cancel_oper_ask), false));
                            CustomElements.dialog_confirm(adit_revert, new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    Boolean choose = msg.getData().getBoolean("choose");
                                    if (choose) {
                                        SQLiteDatabase clientDatabase1 = clientDBHelper.getReadableDatabase();
                                        // Reverting is a status change rather than a delete: the
                                        // row stays, and every status=10 query stops seeing it.
                                        clientDatabase1.execSQL("Update transactions Set status=100 Where _id=?", new String[]{String.valueOf(max_transactID)});
                                        clientDatabase1.close();
                                        actionsDialog.cancel();
                                        onResume();
                                    }


                                }
                            });
                        }
                        db_cursor.close();
                        clientDatabase.close();
                    }
                });

                // Each card sends its own title in the "name" field. The titles are the same
                // localized strings compared here, so the match works in either language; the
                // dialog closes whether or not a title matched.
                Handler actionsHandler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        Bundle bun_act = msg.getData();
                        String act_name = bun_act.getString("name");
                        if (getString(R.string.buy_asset).equals(act_name)) {
                            Intent buy_asset = new Intent(getBaseContext(), Buy_asset.class);
                            startActivity(buy_asset);
                        }
                        if (getString(R.string.sell_asset).equals(act_name)) {
                            Intent sell_asset = new Intent(getBaseContext(), Sell_asset.class);
                            startActivity(sell_asset);
                        }
                        if (getString(R.string.mod_or_del_asset).equals(act_name)) {
                            Intent edit_asset = new Intent(getBaseContext(), Change_asset.class);
                            startActivity(edit_asset);
                        }
                        if (getString(R.string.actions_liabilities).equals(act_name)) {
                            Intent lia_action = new Intent(getBaseContext(), Liability_operations.class);
                            startActivity(lia_action);
                        }
                        if (getString(R.string.actions_cash).equals(act_name)) {
                            Intent cash_action = new Intent(getBaseContext(), Cash_operations.class);
                            startActivity(cash_action);
                        }
                        actionsDialog.cancel();
                    }
                };
                LinearLayout base_action = actionsDialog.findViewById(R.id.base_actions);
                Space between_actions;
                String types = "";
                // The name column is chosen by the current language code, so the summary comes out
                // in the active language. The do-while adds a name before the count check, so at
                // most 6 type names are joined, for example "A | B | " plus "Other".
                Cursor actions_cursor = infoDBHelper.myDataBase.rawQuery("Select n." + CustomElements.getLang(view.getContext()) + " From asset_type a, names n Where a.names_id=n._id", new String[]{});
                if (actions_cursor.moveToFirst()) {
                    int count = 0;
                    do {
                        types += actions_cursor.getString(0)+" | ";
                        count++;
                    } while (actions_cursor.moveToNext() == true && count < 6);
                }
                actions_cursor.close();
                types += getString(R.string.Other);
                // The same asset-type summary is the subtitle of all three asset cards: buy, sell,
                // and change or delete.
                base_action.addView(CustomElements.cardRounded(view.getContext(), getString(R.string.buy_asset), types, getResources().getColor(R.color.colorAsset), actionsHandler));
                between_actions = new Space(view.getContext());
                between_actions.setMinimumHeight(24);
                base_action.addView(between_actions);
                base_action.addView(CustomElements.cardRounded(view.getContext(), getString(R.string.sell_asset), types, getResources().getColor(R.color.colorAccent), actionsHandler));
                between_actions = new Space(view.getContext());
                between_actions.setMinimumHeight(24);
                base_action.addView(between_actions);
                base_action.addView(CustomElements.cardRounded(view.getContext(), getString(R.string.mod_or_del_asset), types, getResources().getColor(R.color.colorPrimaryDark), actionsHandler));
                between_actions = new Space(view.getContext());
                between_actions.setMinimumHeight(24);
                base_action.addView(between_actions);
                types = "";
                // Action types with ids 40 to 49 are the liability actions; the loan inserted in
                // onResume uses action 42 from this range.
                actions_cursor = infoDBHelper.myDataBase.rawQuery("Select n." + CustomElements.getLang(view.getContext()) + " From names n, action_types a Where n._id=a.names_id and a._id>=40 and a._id<50", new String[]{});
                if (actions_cursor.moveToFirst()) {
                    do {
                        types += actions_cursor.getString(0)+" | ";
                    } while (actions_cursor.moveToNext() == true );
                }
                base_action.addView(CustomElements.cardRounded(view.getContext(), getString(R.string.actions_liabilities), types, getResources().getColor(R.color.colorLiability), actionsHandler));

                // The cash card and its cash-action summary exist only when cash counting is on,
                // which is the default.
                if (settings.getBoolean("cashCount", true)) {
                    between_actions = new Space(view.getContext());
                    between_actions.setMinimumHeight(24);
                    base_action.addView(between_actions);
                    types = "";
                    // The liability cursor is closed here before the variable is reused; when this
                    // branch is skipped, the close after it handles the same cursor.
                    actions_cursor.close();
                    actions_cursor = infoDBHelper.myDataBase.rawQuery("Select n." + CustomElements.getLang(view.getContext()) + " From names n, action_types a Where n._id=a.names_id and a._id>=50 and a._id<60", new String[]{});
                    if (actions_cursor.moveToFirst()) {
                        do {
                            types += actions_cursor.getString(0)+" | ";
                        } while (actions_cursor.moveToNext() == true);
                    }
                    base_action.addView(CustomElements.cardRounded(view.getContext(), getString(R.string.actions_cash), types, getResources().getColor(R.color.colorCashFlow), actionsHandler));
                }
            actions_cursor.close();
            }
        });

        //Кнопка просмотра списка присвоенных оперций
        mActionBarToolbar.findViewById(R.id.show_transactions_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent show_assets = new Intent(getBaseContext(), Show_assets.class);
                startActivity(show_assets);
            }
        });


        //Настраиваем menu
        menu_is_cash_count = navigationView.findViewById(R.id.is_cash_count);
        menu_lang_choose = navigationView.findViewById(R.id.lang_choose);


        // Opens the game list and closes the drawer behind it.
        navigationView.findViewById(R.id.game_oper_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent start_game_intent = new Intent(getApplicationContext(), Start_page.class);
                startActivity(start_game_intent);

                DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                mDrawerLayout.closeDrawers();
            }
        });


        ((TextView) menu_is_cash_count.findViewById(R.id.menu_name)).setText(getString(R.string.Cash_count));
        ((TextView) menu_is_cash_count.findViewById(R.id.menu_val)).setText(getString(settings.getBoolean("cashCount", true) ? R.string.Yes : R.string.No));
        ((ImageView) menu_is_cash_count.findViewById(R.id.menu_pict)).setImageDrawable(getResources().getDrawable(R.drawable.cash3));

        // The chooser returns the picked text as "info", and it is stored as true only when it
        // equals the localized Yes.
        menu_is_cash_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler cash_count_handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        Bundle chooseBundle = msg.getData();
                        String new_answer = chooseBundle.getString("info");
                        boolean answerBool = new_answer.equals(getString(R.string.Yes));
                        settings.edit().putBoolean("cashCount", answerBool).commit();
                        Intent intent = getIntent();
                        // The activity restarts with its own intent so onCreate rebuilds the
                        // action dialog and toolbar for the new setting. If that intent carried
                        // "new_game", the id now matches the stored game, so no reset happens.
                        finish();
                        startActivity(intent);
                    }
                };
                ArrayList<String> cash_count_list = new ArrayList<String>();
                cash_count_list.add(getString(R.string.Yes)); cash_count_list.add(getString(R.string.No));
                CustomElements.showChooseElemDialog(v.getContext(), getString(R.string.Cash_count), cash_count_list,
                        cash_count_handler, settings.getBoolean("cashCount", true) ? getString(R.string.Yes) : getString(R.string.No));
            }
        });


        ((TextView) menu_lang_choose.findViewById(R.id.menu_name)).setText(getString(R.string.Choose_lang));
        ((TextView) menu_lang_choose.findViewById(R.id.menu_val)).setText(CustomElements.langToString(this, CustomElements.getLang(this)));
        ((ImageView) menu_lang_choose.findViewById(R.id.menu_pict)).setImageDrawable(getResources().getDrawable(R.drawable.lang));
        // Language choices are display names. The chosen name goes straight to setLocale, and the
        // restart lets onCreate inflate everything again in the new language.
        menu_lang_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler lang_info_handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        Bundle chooseBundle = msg.getData();
                        String new_answer = chooseBundle.getString("info");
                        CustomElements.setLocale(MainActivity.this, new_answer);
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                };
                ArrayList<String> lang_list = new ArrayList<String>();
                lang_list.add("English"); lang_list.add("Русский");
                CustomElements.showChooseElemDialog(v.getContext(), getString(R.string.Choose_lang), lang_list,
                        lang_info_handler, CustomElements.langToString(v.getContext(), CustomElements.getLang(v.getContext())));
            }
        });


        // Information row with a fixed caption; its value field is hidden, and it has no click
        // action.
        app_info = findViewById(R.id.app_version);
        ((ImageView)app_info.findViewById(R.id.menu_pict)).setImageDrawable(getResources().getDrawable(R.drawable.info));
        ((ImageView)app_info.findViewById(R.id.menu_pict)).setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
        ((TextView)app_info.findViewById(R.id.menu_name)).setText("Cashflow Assistant ver. 1.10");
        ((TextView)app_info.findViewById(R.id.menu_val)).setVisibility(View.GONE);

        send_mes_dev = findViewById(R.id.send_email);
        ((ImageView)send_mes_dev.findViewById(R.id.menu_pict)).setImageDrawable(getResources().getDrawable(R.drawable.email));
        ((ImageView)send_mes_dev.findViewById(R.id.menu_pict)).setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
        ((TextView)send_mes_dev.findViewById(R.id.menu_name)).setText(getString(R.string.Email_to));
        ((TextView)send_mes_dev.findViewById(R.id.menu_val)).setVisibility(View.GONE);
        // Opens a chooser of mail apps addressed to the developer. The "message/rfc822" type
        // limits the chooser to apps that handle mail.
        send_mes_dev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gmail_intent = new Intent(Intent.ACTION_SEND);
                gmail_intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "developer@mail.example"} );
                gmail_intent.putExtra(Intent.EXTRA_SUBJECT, "");
                gmail_intent.putExtra(Intent.EXTRA_TEXT, "");
                gmail_intent.setType("message/rfc822");
                startActivity(Intent.createChooser(gmail_intent, getString(R.string.Choose_email_prog)+":"));


            }
        });




        rate_app = findViewById(R.id.app_rate);
        ((ImageView)rate_app.findViewById(R.id.menu_pict)).setImageDrawable(getResources().getDrawable(R.drawable.google_play));
        ((ImageView)rate_app.findViewById(R.id.menu_pict)).setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
        ((TextView)rate_app.findViewById(R.id.menu_name)).setText(getString(R.string.Rate_app));
        ((TextView)rate_app.findViewById(R.id.menu_val)).setVisibility(View.GONE);
        // The market URI opens this app's store page in an app that handles that scheme.
        rate_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=com.simple.cashflowassistant"));
                startActivity(goToMarket);


            }
        });


        support_dev = findViewById(R.id.support_dev);
        ((ImageView)support_dev.findViewById(R.id.menu_pict)).setImageDrawable(getResources().getDrawable(R.drawable.donate));
        ((ImageView)support_dev.findViewById(R.id.menu_pict)).setColorFilter(getResources().getColor(R.color.colorIncome));
        ((TextView)support_dev.findViewById(R.id.menu_name)).setText(getString(R.string.Support_developers_and_remove_ads));
        ((TextView)support_dev.findViewById(R.id.menu_val)).setVisibility(View.GONE);
        // The drawer's support entry opens the same donation screen as the countdown prompt.
        support_dev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent donate_intent = new Intent(v.getContext(), Donate.class);
                startActivity(donate_intent);
            }
        });



        // Deleting the sheet marks the game with status 20 instead of removing its row, then wipes
        // both preference files. Because "clientInfo" is cleared, "full_version" goes too, and
        // billing is queried again on the next launch.
        navigationView.findViewById(R.id.del_game_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler del_handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        Bundle chooseBundle = msg.getData();
                        boolean choose = chooseBundle.getBoolean("choose");
                        if (choose) {
                            SQLiteDatabase clientDatabase = clientDBHelper.getReadableDatabase();
                            clientDatabase.execSQL("Update games Set status=20 Where _id=?", new String[]{String.valueOf(clientInfo.getInt("game_id", 0))});
                            clientDatabase.close();
                            clientInfo.edit().clear().commit();
                            getSharedPreferences("gameInfo", MODE_PRIVATE).edit().clear().commit();
                            Intent intent = new Intent(MainActivity.this, Start_page.class);
                            // CLEAR_TASK together with NEW_TASK starts the game list as a fresh
                            // task, so the back stack does not return to this activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            //тут обнуляем исходную активити, чистим бекстек
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // ну и Task заодно
                            startActivity(intent);
                        }
                    }
                };
                // Minimal body for the confirmation dialog with just the question text.
                LinearLayout uni_dial = (LinearLayout) new LinearLayout(v.getContext());
                uni_dial.setGravity(Gravity.CENTER);
                TextView txtView = new TextView(v.getContext());
                txtView.setText(getString(R.string.del_sheet_ask));
                uni_dial.addView(txtView);
                CustomElements.dialog_confirm(uni_dial, del_handler);
            }
        });
    }

    //Функция выбора игры
    private void choose_current_game(int choosenGame_id) {
        // Loads the chosen game and its profession in one join and caches the fields that onResume
        // shows in the drawer. The game_id is stored even when the join finds no row; the
        // profession keys are then left as they were.
        SQLiteDatabase clientDatabase = clientDBHelper.getReadableDatabase();
        Cursor clientcursor = clientDatabase.rawQuery("Select p._id, p.name, p.earnings, p.child_expense, p.expense_params, g.name From games g, professions p Where g._id=? and p._id=g.profession_id", new String[]{String.valueOf(choosenGame_id)});
        SharedPreferences.Editor ed = clientInfo.edit();

        ///Узнаем параметры выбранной игры
        ed.putInt("game_id", choosenGame_id);
        if (clientcursor.moveToFirst()) {
            ed.putInt("profi_id", clientcursor.getInt(0));
            ed.putString("profi_name", clientcursor.getString(1));
            ed.putString("game_name", clientcursor.getString(5));
            ed.putFloat("profi_earnings", clientcursor.getFloat(2));
            ed.putFloat("child_expense",clientcursor.getFloat(3));
            // Profession expenses are stored as a semicolon list and cached as their sum; for
            // example "100;200;50" gives 350.
            String[] param_array = clientcursor.getString(4).split(";");
            float expense_val= 0;
            for (int i=0; i<param_array.length; i++) {
                expense_val+= Float.parseFloat(param_array[i]);
            }
            ed.putFloat("profi_expense", expense_val);

        }

        // A newly chosen game always restarts at move 1, and apply saves the editor
        // asynchronously.
        ed.putInt("cur_move", 1);
        ed.apply();
        clientcursor.close();
        clientDatabase.close();
        // Per-game cached data in "gameInfo" belongs to the previous game, so it is cleared before
        // the sheet is rebuilt.
        getSharedPreferences("gameInfo", MODE_PRIVATE).edit().clear().commit();
        ChangeFragment(new BalanceSheet());
        customElements.showAdFull(true);
        System.out.println("System out process now");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Maps the up arrow enabled in onCreate to opening the drawer.
            case android.R.id.home:
                mDrawerLayout.openDrawer(GravityCompat.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the Start_page launch from onResume. The activity result arrives
        // before this activity resumes again, so the game is switched before the next refresh
        // reads it.
        if ((resultCode == RESULT_OK) && (requestCode == 1)) {
            if (data.getExtras() != null) {
                choose_current_game(data.getExtras().getInt("game"));

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes the banner that onPause paused.
        mAdView.resume();

        // A full version hides both the banner and the prompt. Otherwise the banner appears only
        // once the countdown has run out, and during the countdown the prompt stays as it is.
        if (clientInfo.getBoolean("full_version", false)) {
            mAdView.setVisibility(View.GONE);
            removeAdsPlace.setVisibility(View.GONE);
        } else {
            if (removeAdsCounter <= 0) {
                mAdView.setVisibility(View.VISIBLE);
                removeAdsPlace.setVisibility(View.GONE);
            }
        }

        // A missing game_id (-1) means no open game, so the game list is shown and the sheet is
        // not drawn.
        if (clientInfo.getInt("game_id", -1) == -1) {
            Intent change_game = new Intent(this, Start_page.class);
            startActivityForResult(change_game, 1);
        } else {
            // The balance sheet fragment is replaced on every resume so it reflects changes made
            // in other screens or by the handlers above.
            ChangeFragment(new BalanceSheet());
            ((TextView) mActionBarToolbar.findViewById(R.id.move_show)).setText(String.valueOf(clientInfo.getInt("cur_move", 0)));

            if (settings.getBoolean("cashCount", true)) {
                // Cash for the current move; zero or more is coloured as income, and a negative
                // value as expense.
                float cash_flow = customElements.getCashValue(clientInfo.getInt("cur_move", 0));
                ((ImageView) mActionBarToolbar.findViewById(R.id.cash_img)).setImageTintList(ColorStateList.valueOf(cash_flow >= 0.0f ? getResources().getColor(R.color.colorIncome) : getResources().getColor(R.color.colorExpense)));
                ((TextView) mActionBarToolbar.findViewById(R.id.cash_val_toolbar)).setTextColor(cash_flow >= 0.0f ? getResources().getColor(R.color.colorIncome) : getResources().getColor(R.color.colorExpense));
                ((TextView) mActionBarToolbar.findViewById(R.id.cash_val_toolbar)).setText(CustomElements.normalFloatStringShow(cash_flow));
                findViewById(R.id.cash_val_place).setVisibility(View.VISIBLE);
                if (cash_flow < 0.0f) {
                    // кредит, округлённый вверх до тысячи
                    final int to_add = (int) (Math.ceil(Math.abs(cash_flow) / 1000.0f) * 1000.0);
                    Handler negative_balance = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            Bundle finish_bund = msg.getData();
                            boolean take_loan = finish_bund.getBoolean("choose");
                            if (take_loan) {
                                SQLiteDatabase clientDatabase = clientDBHelper.getReadableDatabase();
                                // Records the loan as a live liability transaction with action 42,
                                // the "bank loan" liability item and the rounded amount. The
                                // onResume call then recomputes cash, and if the value is still
                                // negative, the offer appears again.
                                clientDatabase.execSQL("Insert into transactions (game_id, move_num, action_id, item_id, value, status) values (?,?,?,?,?,?)",
                                        new String[]{String.valueOf(clientInfo.getInt("game_id", 0)), String.valueOf(clientInfo.getInt("cur_move", 0)),
                                                "42", String.valueOf(infoDBHelper.getLiaByName(infoDBHelper.getNameFromRus("Кредит банка"))), String.valueOf(to_add), "10"});
                                clientDatabase.close();
                                onResume();
                            }

                        }
                    };


                    // Declining the loan changes nothing, so the same offer is shown on the next
                    // resume while cash stays negative.
                    LinearLayout zero_finish = new LinearLayout(this);
                    zero_finish.setGravity(Gravity.CENTER_HORIZONTAL);
                    zero_finish.setOrientation(LinearLayout.VERTICAL);
                    zero_finish.setPadding(8, 8, 8, 8);
                    zero_finish.addView(CustomElements.nameText(this, getString(R.string.NEGATIVE_BALANCE) + " = " + CustomElements.normalFloatStringShow(cash_flow) + "$ !", getResources().getColor(R.color.colorExpense)));
                    TextView for_positive = new TextView(this);
                    for_positive.setText(getString(R.string.for_positive_balance) + " " + String.valueOf(to_add)+"$");
                    for_positive.setGravity(Gravity.CENTER);
                    for_positive.setTextSize(16);
                    for_positive.setPadding(8, 8, 8, 8);
                    zero_finish.addView(for_positive);
                    CustomElements.dialog_confirm(zero_finish, negative_balance);
                }
            } else {
                findViewById(R.id.cash_val_place).setVisibility(View.GONE);
            }

            ((TextView) mActionBarToolbar.findViewById(R.id.child_val_tool)).setText(String.valueOf(customElements.getChildCount(clientInfo.getInt("cur_move", 0))));


            ((TextView) navigationView.findViewById(R.id.profi_name)).setText(clientInfo.getString("profi_name", ""));
            ((TextView) navigationView.findViewById(R.id.game_name)).setText(clientInfo.getString("game_name", ""));
            ((TextView) navigationView.findViewById(R.id.income_profi)).setText(CustomElements.normalFloatStringShow(clientInfo.getFloat("profi_earnings", 0))+"$");
            ((TextView) navigationView.findViewById(R.id.expense_profi)).setText(CustomElements.normalFloatStringShow(clientInfo.getFloat("profi_expense", 0))+"$");
            ((TextView) navigationView.findViewById(R.id.expsense_child)).setText(CustomElements.normalFloatStringShow(clientInfo.getFloat("child_expense", 0))+"$");

        }
        // Every resume closes the drawer, including the returns from screens opened through drawer
        // entries.
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawers();
    }

    @Override
    public void applyOverrideConfiguration(Configuration newConfig) {
        // On API levels 21 through 25, getResources() is called before the override configuration
        // is applied; its return value is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1)) {
            getResources();
        }
        super.applyOverrideConfiguration(newConfig);
    }


    /**
     * Replaces whatever is in the content container and keeps the tag "ContentFrag".
     */
    public void ChangeFragment(Fragment f){
        FragmentTransaction ft= getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.contentPlace,f,"ContentFrag");
        ft.commit();
        // Runs the commit immediately, so the new fragment is attached before this method returns
        // instead of on a later main-loop pass.
        getSupportFragmentManager().executePendingTransactions();
    }


    @Override
    protected void onPause() {
        // Pauses the banner and stops the countdown. Setting the counter to 0 makes onResume show
        // the banner directly, because the timer is started only in onCreate.
        mAdView.pause();
        if (mTimer != null) {
            mTimer.cancel();
        }
        removeAdsCounter = 0;
        super.onPause();

    }



    @Override
    protected void onDestroy() {
        // Releases the banner view's ad resources before the activity goes away.
        mAdView.destroy();
        super.onDestroy();

    }


    /**
     * Runs on the Timer's own thread but hands each tick to the UI thread. The counter and the
     * views therefore change only on the main thread, in the same place where onPause and onResume
     * use them.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeAdsCounter--;
                    // While time remains, the Yes label shows the seconds left. At zero the timer
                    // cancels itself and the prompt is swapped for the banner.
                    if (removeAdsCounter > 0) {
                        yesRemoveAds.setText(getText(R.string.Yes)+"   "+String.valueOf(removeAdsCounter));
                    } else {
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        removeAdsPlace.setVisibility(View.GONE);
                        mAdView.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }

}
