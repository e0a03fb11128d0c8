/*
 * Drives a RecyclerView for booking an appointment. Row 0 is a header with a half-day grid and a
 * banner, the middle rows are one card per doctor, and the last row is a booking form. addDatas
 * appends doctors and sets the key and banner source, getItemViewType maps each position to one of
 * the three row types, and onBindViewHolder sends each row to its bind method. The bind methods
 * share adapter fields: the picked half-day text, the picked doctor name, the sex choice, and the
 * form's time and description views, which callbacks from other rows and an EventBus subscriber
 * write into. The form row runs a slider captcha before requesting a code, and after a confirm
 * dialog it hands the form values to the scheduling listener.
 */
package com.sollevik.dianxianshequ.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.application.MyApplication;
import com.sollevik.dianxianshequ.bean.Doctor;
import com.sollevik.dianxianshequ.bean.GlobalArticleItem;
import com.sollevik.dianxianshequ.bean.MessageEvent;
import com.sollevik.dianxianshequ.interfacepackage.ItemClickListener;
import com.sollevik.dianxianshequ.interfacepackage.ItemClickListenerAptmtscheduling;
import com.sollevik.dianxianshequ.other.horizontalcalendar.adapter.DateAdapter;
import com.sollevik.dianxianshequ.other.horizontalcalendar.adapter.SpecialCalendar;
import com.sollevik.dianxianshequ.ui.activity.SymptomswordsActivity;
import com.sollevik.dianxianshequ.ui.activity.WebViewActivity;
import com.sollevik.dianxianshequ.ui.widget.BiuEditText;
import com.sollevik.dianxianshequ.ui.widget.Countdown;
import com.sollevik.dianxianshequ.ui.widget.GlideCircleTransform;
import com.sollevik.dianxianshequ.ui.widget.XButton;
import com.sollevik.dianxianshequ.util.GridDivider;
import com.sollevik.dianxianshequ.util.ScreenUtils;
import com.sollevik.dianxianshequ.util.StringUtil;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.mcxtzhang.captchalib.SwipeCaptchaView;

import java.util.ArrayList;

import me.zhouzhuo.zzhorizontalcalenderview.utils.DateUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AptmtSchedulingRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    public static final int TYPE_TYPE_HEAD = 13;
    public static final int TYPE_TYPE = 14;
    public static final int TYPE_YSGH = 15;
    private DateAdapter dateAdapter;
    private int currentDay;
    private int currentMonth;
    private int currentNum;
    private int currentWeek;
    private int currentYear;

    private GridView gridView = null;
    private GestureDetector gestureDetector = null;
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private int week_c = 0;
    private int week_num = 0;
    private String currentDate = "";
    private int daysOfMonth = 0;
    private int dayOfWeek = 0;
    private int weeksOfMonth = 0;
    private SpecialCalendar sc = null;
    private boolean isLeapyear = false;
    private int selectPostion = 0;
    private String[] dayNumbers = new String[7];
    private String key;
    /**
     * Backing list for the header grid's cells. It is kept across binds, so the seven placeholder
     * entries are added only once.
     */
    ArrayList<String> mydschedulingdatelist = new ArrayList<>();
    public static MyApplication appContext = (MyApplication) MyApplication.getContext();

    private ItemClickListener itemClickListener;

    /**
     * Registers with EventBus on creation so getmessgae can receive messages. The context is also
     * cast to Activity when doctor rows are sized, so it must be an Activity.
     */
    public AptmtSchedulingRecycleAdapter(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType returns only these three types, so the default branch, which would
        // return null, is not reached. The key is read when a holder is created, so a later key
        // change does not reach holders that already exist.
        switch (viewType) {
            case TYPE_TYPE_HEAD:
                viewHolder = new HolderOptionDate(LayoutInflater.from(parent.getContext()).inflate(R.layout.appointment_scheduling_head_item, parent, false), key);
                break;
            case TYPE_TYPE:
                viewHolder = new HolderOptionDoctor(LayoutInflater.from(parent.getContext()).inflate(R.layout.appointment_scheduling_item1, parent, false), key);
                break;
            case TYPE_YSGH:
                viewHolder = new HolderOptionDoctor2(LayoutInflater.from(parent.getContext()).inflate(R.layout.appointment_scheduling_item2, parent, false));
                break;
            default:
                Log.d("error", "viewholder is null");
                break;
        }
        return viewHolder;
    }

    String messageweek;
    MyGridViewAdapter adapterweek;

    private void bindHolderOptionDate(final HolderOptionDate holderOptionDate, int position) {

        // Seven placeholder cells are appended on the first bind of the header only; later binds
        // find the seven already there.
        if (mydschedulingdatelist != null && mydschedulingdatelist.size() < 7) {
            mydschedulingdatelist.add("1");
            mydschedulingdatelist.add("2");
            mydschedulingdatelist.add("3");
            mydschedulingdatelist.add("4");
            mydschedulingdatelist.add("5");
            mydschedulingdatelist.add("6");
            mydschedulingdatelist.add("7");
        }

        // A new grid adapter and click listener are built on every bind of the header, replacing
        // the previous ones.
        adapterweek = new MyGridViewAdapter(context, mydschedulingdatelist, "");
        holderOptionDate.itemRecyclerviewGrid.setAdapter(adapterweek);
        adapterweek.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void Onclick(View view, int position) {
                // position / 8 picks the half-day row, position % 8 the weekday column (7 is Sunday)
                if ((position) / 8 == 1) {
                    if ((position) % 8 == 7) {
                        messageweek = "周日上午";
                    } else {
                        messageweek = "周" + StringUtil.convert((position) % 8) + "上午";
                    }
                } else {
                    if ((position) % 8 == 7) {
                        messageweek = "周日下午";
                    } else {
                        messageweek = "周" + StringUtil.convert((position) % 8) + "下午";
                    }
                }
                ToastUtils.show("您选择了预约：" + messageweek);
                // appointmentTimeTv is only set once the form row has been bound, because
                // bindHolderOptionDoctor2 assigns it. A cell click before then only keeps the pick.
                if (appointmentTimeTv != null) {
                    appointmentTimeTv.setText("(您选择了预约：" + messageweek + ")");
                }
                if (itemClickListener != null) {
                    // The listener receives only the weekday column (0 to 7), not which half-day
                    // was picked.
                    itemClickListener.Onclick(view, position % 8);
                }
            }

            @Override
            public void OnLongClick(View view, int position) {

            }

            @Override
            public void Onclick(boolean hasChanged, int year, int month, int day, int week) {

            }

            @Override
            public void Onclickrb(int position) {

            }

            @Override
            public void Onclickgetcode(String phonenumber, View view) {

            }

        });

        // The banner loads only when addDatas(GlobalArticleItem) has supplied an item that has a
        // banner URL. Otherwise the image view keeps whatever it showed before.
        if (recommenddoctor != null && recommenddoctor.getGbanner() != null) {
            Glide.with(context).load(recommenddoctor.getGbanner()).into(holderOptionDate.zxyyBgIv);
        }
        holderOptionDate.zxyyBgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recommenddoctor == null) {
                    return;
                }
                // Opens the item's link in the web view screen, passed as the "alink" extra.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("alink", recommenddoctor.getGlink());
                context.startActivity(intent);
            }
        });

    }

    private ItemClickListenerAptmtscheduling itemClickListenerAptmtscheduling;

    /**
     * Stores an adapter position, which is on the same scale as the position that doctor rows pass
     * to Onclickrb, and rebinds every row. On that rebind, only the matching row's radio button
     * ends up checked.
     */
    public void singleChoose(int position) {
        lastClickPosition = position;
        notifyDataSetChanged();
    }

    /**
     * -1 matches no row, so no doctor is checked at first.
     */
    private int lastClickPosition = -1;
    /**
     * Default doctor text used in the confirm dialog and the submit callback until a doctor card
     * is tapped.
     */
    String selectdoctor = "任何医生";
    String selectsex = "男";

    /**
     * Doctor rows start at adapter position 1, so position - 1 indexes doctorlist. For example,
     * with three doctors, positions 1 to 3 read entries 0 to 2.
     */
    private void bindHolderOptionDoctor(final HolderOptionDoctor holderOptionDoctor, final int position) {
        holderOptionDoctor.professorNameTv.setText(doctorlist.get(position - 1).getDname());
        holderOptionDoctor.professorPositionTv.setText(doctorlist.get(position - 1).getDhospital());

        holderOptionDoctor.professorDescTv.setText(doctorlist.get(position - 1).getDsection());
        // The check state is set on every bind because recycled holders keep the previous row's
        // state.
        if (position == lastClickPosition) {
            holderOptionDoctor.calendarTv.setChecked(true);
        } else {
            holderOptionDoctor.calendarTv.setChecked(false);
        }

        holderOptionDoctor.businessconsultingll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The doctor name is stored only when a listener is set. It is read from the
                // displayed name view, not from the list.
                if (itemClickListener != null) {
                    itemClickListener.Onclickrb(position);
                    selectdoctor = holderOptionDoctor.professorNameTv.getText().toString();
                }
            }
        });

        // The sizes scale with screen width. On a 1080 px wide screen the card is 1080 * 12 / 36 =
        // 360 px wide and 1080 * 161 / 360 = 483 px high, the head image is 1080 / 7 = 154 px
        // square, and the check button is 1080 * 14 / 360 = 42 px square.
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth((Activity) context) * 12 / 36, ScreenUtils.getScreenWidth((Activity) context) * 161 / 360);
        holderOptionDoctor.professorCardview.setLayoutParams(cardParams);
        LinearLayout.LayoutParams headimg = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth((Activity) context) / 7, ScreenUtils.getScreenWidth((Activity) context) / 7);
        holderOptionDoctor.professorHeadImg.setLayoutParams(headimg);

        RelativeLayout.LayoutParams calendarParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth((Activity) context) * 14 / 360, ScreenUtils.getScreenWidth((Activity) context) * 14 / 360);
        // Keeps the check button to the right of the professor_item view inside its
        // RelativeLayout.
        calendarParams.addRule(RelativeLayout.RIGHT_OF, R.id.professor_item);
        holderOptionDoctor.calendarTv.setLayoutParams(calendarParams);

        // The head image is loaded with a circular transform, and it is loaded again on every
        // bind.
        Glide.with(context).load(doctorlist.get(position - 1).getDimgurl()).transform(new GlideCircleTransform(context)).into(holderOptionDoctor.professorHeadImg);
    }

    /**
     * Form views kept at adapter level so header clicks, MyOnclickListener and the EventBus
     * subscriber can update the form. Both stay null until the form row is first bound.
     */
    TextView appointmentTimeTv;
    TextView appointmentDescEt;

    /**
     * Delivered on the main thread because it writes to a view. It only reacts to the "misd"
     * message and puts getMsid() into the description field. appointmentDescEt is set only after
     * the form row has been bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getmessgae(MessageEvent messageEvent) {
        if (messageEvent != null && messageEvent.getMessage() != null && messageEvent.getMessage().equals("misd")) {
            ToastUtils.show(messageEvent.getMsid());
            appointmentDescEt.setText(messageEvent.getMsid());

        }
    }

    /**
     * Today's weekday text. It is filled only while no day has been picked, and submit uses it as
     * the fallback.
     */
    String messagecurweek = "";

    private void bindHolderOptionDoctor2(final HolderOptionDoctor2 holderOptionDoctor2, int position) {
        // Kept before the default text is written so later header clicks update the same view.
        appointmentTimeTv = holderOptionDoctor2.appointmentTimeTv;
        if (messageweek == null) {
            // DateUtil.getCurrentWeek() returning 0 is shown as Sunday. Any other value is passed
            // through StringUtil.convert, in the same way as grid clicks.
            if (DateUtil.getCurrentWeek() == 0) {
                messagecurweek = "周日";
            } else {
                messagecurweek = "周" + StringUtil.convert(DateUtil.getCurrentWeek());
            }
            appointmentTimeTv.setText("(默认为您预约今天：" + messagecurweek + ")");
        }
        // Published here so getmessgae can fill in the symptom text returned from the symptom
        // screen.
        appointmentDescEt = holderOptionDoctor2.appointmentDescEt;
        holderOptionDoctor2.appointmentDescEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the end of a tap starts the symptom screen, so one press opens it once.
                // Returning false lets the view keep handling the event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intentsymptom = new Intent(context, SymptomswordsActivity.class);
                    intentsymptom.putExtra("categorygtitle", "病症描述");
                    context.startActivity(intentsymptom);
                }

                return false;
            }
        });

        holderOptionDoctor2.appointmentAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on every tap, set to province, city and district levels.
                // The three names are joined with no separator, and cancelling leaves the text
                // unchanged.
                JDCityPicker cityPicker = new JDCityPicker();

                JDCityConfig jdCityConfig = new JDCityConfig.Builder().build();
                jdCityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);
                cityPicker.init(context);
                cityPicker.setConfig(jdCityConfig);
                cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        holderOptionDoctor2.appointmentAddressTv.setText(province.getName() + "" + city.getName() + "" + district.getName());

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                cityPicker.showCityPicker();
            }
        });


        holderOptionDoctor2.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than radioButton1 records the second option. Until the
                // group changes, the field keeps its initial value.
                if (R.id.radioButton1 == checkedId) {
                    selectsex = "男";
                }else{
                    selectsex = "女";
                }
            }
        });

        holderOptionDoctor2.getCodeBtnid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is shown first and its window content is replaced after that. The
                // slider and captcha views are then found in that replaced content, so the lookups
                // must follow setContentView.
                final AlertDialog dialog = new AlertDialog.Builder(context).create();
                dialog.show();
                dialog.getWindow().setContentView(R.layout.activity_code_seekbar);
                // Each tap replaces the adapter-level slider and captcha fields so the callbacks
                // below refer to the views in the current dialog.
                dragBar = dialog.findViewById(R.id.dragBar);
                swipeCaptchaView = dialog.findViewById(R.id.swipeCaptchaView);
                swipeCaptchaView.createCaptcha();
                dragBar.setEnabled(true);
                dragBar.setProgress(0);
                swipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
                    @Override
                    public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
                        ToastUtils.show("恭喜你啊 验证成功");
                        // Disabling the slider before closing stops further drags from retrying a
                        // captcha that already matched.
                        dragBar.setEnabled(false);
                        dialog.dismiss();
                        // The phone number is checked only after the captcha succeeds. The pattern
                        // needs a leading 1, one digit in 3-8, then exactly 9 digits. For
                        // example, "13812345678" passes.
                        if (holderOptionDoctor2.appointmentPhoneNumberEt.getText().toString().matches("^[1][3-8]\\d{9}")) {
                            // Starts a 60 000 ms countdown ticking every 1000 ms on the get-code
                            // button. The listener then receives the phone number and the code
                            // field.
                            counter = new Countdown(holderOptionDoctor2.getCodeBtnid, 60000, 1000);
                            counter.start();
                            if (itemClickListener != null) {
                                itemClickListener.Onclickgetcode(holderOptionDoctor2.appointmentPhoneNumberEt.getText().toString(), holderOptionDoctor2.appointmentPhoneCodeEt);
                            }
                        } else {
                            ToastUtils.show(context.getString(R.string.telephone_number_illega));
                        }
                    }

                    @Override
                    public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
                        Log.d("zxt", "matchFailed() called with: swipeCaptchaView = [" + swipeCaptchaView + "]");
                        ToastUtils.show("拼图失败，请重试");
                        // After a failed match a new puzzle is made and the slider returns to 0 so
                        // the user can try again.
                        swipeCaptchaView.resetCaptcha();
                        dragBar.setProgress(0);
                    }
                });
                dragBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Each slider step moves the puzzle piece by the same amount, because the
                        // slider's max matches the captcha's max swipe value.
                        swipeCaptchaView.setCurrentSwipeValue(progress);
                    }


                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // The max is set each time a drag starts, so progress runs from 0 to the
                        // captcha's max swipe value.
                        dragBar.setMax(swipeCaptchaView.getMaxSwipeValue());
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        Log.d("zxt", "onStopTrackingTouch() called with: seekBar = [" + seekBar + "]");
                        // Releasing the slider is what triggers the match check, which ends in
                        // matchSuccess or matchFailed.
                        swipeCaptchaView.matchCaptcha();
                    }
                });
                // The puzzle image skips both Glide caches, so it is decoded fresh on each tap.
                // Once it arrives, a new captcha is cut from it.
                Glide.with(context)
                        .load(R.mipmap.start_head).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        swipeCaptchaView.setImageBitmap(resource);
                        swipeCaptchaView.createCaptcha();
                    }
                });
            }
        });

        holderOptionDoctor2.appointmentReferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The summary list is cleared on every submit so lines from an earlier tap are not
                // shown again.
                if (itemslist != null) {
                    itemslist.clear();
                }
                String sdoctorname = "您挂号的医生：" + selectdoctor;
                // If no day has been picked, the booking is for today, as the form shows.
                if (messageweek == null) {
                    messageweek = messagecurweek;
                }
                String stiemmessage = "预约时间：" + messageweek;

                String sName = "患者姓名：" + holderOptionDoctor2.appointmentNameEt.getText().toString().trim();
                String sphone = "手机号：" + holderOptionDoctor2.appointmentPhoneNumberEt.getText().toString().trim();
                // The dialog lists four lines in this order: doctor, time, name and phone. The
                // list is copied to an array because setItems takes an array.
                itemslist.add(sdoctorname);
                itemslist.add(stiemmessage);
                itemslist.add(sName);
                itemslist.add(sphone);
                items = itemslist.toArray(new String[itemslist.size()]);
                new AlertDialog.Builder(context)
                        .setIcon(R.mipmap.ic_launcher)
                        .setTitle("确认提交信息")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Only the confirm button passes the trimmed form values on. The
                                // doctor and time come from the shared fields, not from the form
                                // views.
                                if (itemClickListenerAptmtscheduling != null) {
                                    itemClickListenerAptmtscheduling.Onclick(selectdoctor,
                                            holderOptionDoctor2.appointmentNameEt.getText().toString().trim(),
                                            holderOptionDoctor2.appointmentAddressTv.getText().toString().trim(),
                                            messageweek,
                                            holderOptionDoctor2.appointmentPhoneNumberEt.getText().toString().trim(),
                                            holderOptionDoctor2.appointmentPhoneCodeEt.getText().toString().trim(),
                                            holderOptionDoctor2.appointmentDescEt.getText().toString().trim());
                                }
                            }
                        })
                        .create()
                        .show();
            }

        });

    }

    ArrayList<String> itemslist = new ArrayList<>();
    String items[];
    private Countdown counter;
    SwipeCaptchaView swipeCaptchaView;
    SeekBar dragBar;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are told apart by class, not by view type. Each bind method therefore gets the
        // raw adapter position.
        if (holder instanceof HolderOptionDate) {
            bindHolderOptionDate((HolderOptionDate) holder, position);
        } else if (holder instanceof HolderOptionDoctor) {
            bindHolderOptionDoctor((HolderOptionDoctor) holder, position);
        } else if (holder instanceof HolderOptionDoctor2) {
            bindHolderOptionDoctor2((HolderOptionDoctor2) holder, position);
        }

    }

    @Override
    public int getItemCount() {
        // Adds one header row and one form row. With an empty doctor list there are still 2 rows:
        // the header at 0 and the form at 1.
        return doctorlist.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TYPE_HEAD;
        } else if (doctorlist.size() >= position && position > 0) {
            return TYPE_TYPE;
        } else {
            return TYPE_YSGH;
        }
    }

    ArrayList<Doctor> doctorlist = new ArrayList<>();

    /**
     * Empties the doctor list so a following addDatas does not append onto old entries.
     */
    public void clearAdapter() {
        doctorlist.clear();
        notifyDataSetChanged();

    }

    /**
     * Appends to the doctor list rather than replacing it, and sets the key for holders created
     * from then on.
     */
    public void addDatas(ArrayList<Doctor> doctorlist, String key) {
        this.doctorlist.addAll(doctorlist);
        this.key = key;
        notifyDataSetChanged();
    }

    GlobalArticleItem recommenddoctor;

    /**
     * Also keeps the item so the header can show its banner and open its link. The item's doctor
     * list is appended and its title becomes the key.
     */
    public void addDatas(GlobalArticleItem recommenddoctor) {
        this.recommenddoctor = recommenddoctor;
        this.doctorlist.addAll(recommenddoctor.getDoctorlist());
        this.key = recommenddoctor.getGtitle();
        notifyDataSetChanged();
    }

    public class HolderOptionDate extends RecyclerView.ViewHolder {
        /**
         * Eight grid columns. This matches the / 8 and % 8 arithmetic in the header click handler.
         */
        private final int ONE_LINE_SHOW_NUMBER = 8;
        private RecyclerView itemRecyclerviewGrid;
        GridLayoutManager layoutManager;
        ImageView zxyyBgIv;
        String categorytitle;


        public HolderOptionDate(View itemView, String categorytitle) {
            super(itemView);
            zxyyBgIv = itemView.findViewById(R.id.zxyy_bg_iv);
            itemRecyclerviewGrid = itemView.findViewById(R.id.item_recyclerview_grid);
            layoutManager = new GridLayoutManager(context, ONE_LINE_SHOW_NUMBER, LinearLayoutManager.VERTICAL, false);
            // The divider is added once, when the holder is created, because adding it on each
            // bind would stack decorations.
            itemRecyclerviewGrid.addItemDecoration(new GridDivider(context));
            itemRecyclerviewGrid.setLayoutManager(layoutManager);
            itemRecyclerviewGrid.setBackgroundResource(R.color.white);
            this.categorytitle = categorytitle;
        }

    }

    public class HolderOptionDoctor extends RecyclerView.ViewHolder {
        CardView professorCardview;
        ImageView professorHeadImg;
        TextView professorNameTv;
        TextView professorPositionTv;
        RadioButton calendarTv;
        LinearLayout businessconsultingll;
        TextView professorDescTv;

        /**
         * The key argument is accepted but not stored by this holder.
         */
        public HolderOptionDoctor(View itemView, String key) {
            super(itemView);
            professorCardview = itemView.findViewById(R.id.professor_cardview);
            professorHeadImg = itemView.findViewById(R.id.professor_head_img);
            professorNameTv = itemView.findViewById(R.id.professor_name_tv);
            professorPositionTv = itemView.findViewById(R.id.professor_position_tv);
            calendarTv = itemView.findViewById(R.id.calendar_tv);
            businessconsultingll = itemView.findViewById(R.id.business_consulting_ll);
            professorDescTv = itemView.findViewById(R.id.professor_desc_tv);
        }
    }

    public class HolderOptionDoctor2 extends RecyclerView.ViewHolder {
        /**
         * Views of the booking form row. The adapter copies appointmentTimeTv and
         * appointmentDescEt into its own fields when this row is bound.
         */
        XButton getCodeBtnid;
        BiuEditText appointmentPhoneNumberEt;
        BiuEditText appointmentPhoneCodeEt;
        BiuEditText appointmentNameEt;
        BiuEditText appointmentAgeEt;
        TextView appointmentDescEt;
        SuperButton appointmentReferButton;
        TextView appointmentAddressTv;
        RadioGroup radioGroup;
        TextView appointmentTimeTv;
        public HolderOptionDoctor2(View itemView) {
            super(itemView);
            getCodeBtnid = itemView.findViewById(R.id.getCode_Btn_id);
            appointmentPhoneNumberEt = itemView.findViewById(R.id.appointment_phone_number_et);
            appointmentPhoneCodeEt = itemView.findViewById(R.id.appointment_phone_code_et);
            appointmentNameEt = itemView.findViewById(R.id.appointment_name_et);
            appointmentAgeEt = itemView.findViewById(R.id.appointment_age_et);
            appointmentDescEt = itemView.findViewById(R.id.appointment_desc_et);
            appointmentReferButton = itemView.findViewById(R.id.appointment_refer_button);
            appointmentAddressTv = itemView.findViewById(R.id.appointment_address_et);
            radioGroup = itemView.findViewById(R.id.radioGroup);
            appointmentTimeTv = itemView.findViewById(R.id.appointment_time_tv);

        }
    }

    /**
     * Receives grid cell picks, doctor card taps and get-code requests from the rows.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the confirmed form values from the submit dialog.
     */
    public void setOnItemClickListener(ItemClickListenerAptmtscheduling itemClickListenerAptmtscheduling) {
        this.itemClickListenerAptmtscheduling = itemClickListenerAptmtscheduling;
    }

    /**
     * The second constructor acts at once: it calls itemClickListener without a null check and
     * writes to appointmentTimeTv, so both must already be set. Week 0 is treated as Sunday.
     */
    public class MyOnclickListener implements View.OnClickListener {

        View v;
        int position;

        /**
         * For use as a click listener. It forwards the stored view and position to
         * itemClickListener when one is set.
         */
        public MyOnclickListener(View v, int position) {
            this.v = v;
            this.position = position;
        }

        boolean hasChanged;
        int year;
        int month;
        int day;
        int week;

        public MyOnclickListener(boolean hasChanged, int year, int month, int day, int week) {
            this.hasChanged = hasChanged;
            this.year = year;
            this.month = month;
            this.day = day;
            this.week = week;
            itemClickListener.Onclick(hasChanged, year, month, day, week);

            if (week == 0) {
                // A week value of 0 gives the Sunday label, and other values go through
                // StringUtil.convert. This matches how the form's default day is built.
                messageweek = "周日";
            } else {

                messageweek = "周" + StringUtil.convert(week);
            }

            appointmentTimeTv.setText("(您选择了预约：" + messageweek + ")");
            ToastUtils.show("(您选择了预约：" + messageweek + ")");

        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.Onclick(this.v, position);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only a GridLayoutManager gets a span lookup. Other layout managers keep their default
        // sizing.
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) layoutManager;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewtype = getItemViewType(position);
                    // The header and form rows span the full width, and each doctor card takes one
                    // cell, so cards sit side by side.
                    return (viewtype == TYPE_YSGH || viewtype == TYPE_TYPE_HEAD) ? manager.getSpanCount() : 1;
                }
            });
        }
    }
}
