/*
 * Lists the user's requests for new models and offers a form to submit another. requestList
 * fetches the list with the uid and session kept in the "PlasData" preferences and stores it in
 * dataList, and setupAdapter draws one row per entry. Pending rows offer a delete that goes
 * through confirmDelete and deleteItem and then reloads. Form picks return through
 * onActivityResult, photos become thumbnail files in photoFiles, and submit checks each field
 * before confirmApply starts an ApplyThread, whose message reaches the screen through
 * uploadHandler.
 */
package com.lannoren.app.provider;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.localphotoscan.SelectPhotoActivity;
import com.lannoren.app.localphotoscan.model.PhotoItem;
import com.lannoren.app.purchasebaiying.ui.frament.OnMyItemSelected;
import com.lannoren.app.purchasebaiying.ui.frament.OptionPickerDialog;
import com.lannoren.app.common.FileNameUtils;
import com.lannoren.app.common.ImageUtils;
import com.lannoren.app.common.StorageUtils;
import com.lannoren.app.ui.model.ModelModel;
import com.lannoren.app.ui.model.RequestXhModel;
import com.lannoren.app.utils.StringUtils;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.DividerItemDecoration;
import com.lannoren.app.view.LoadingDialog;
import com.lannoren.app.view.UploadPopup;
import com.lannoren.app.view.LoadMoreListener;
import com.lannoren.app.view.recycler.BaseRecyclerView;
import com.lannoren.app.view.pinming.SelectActivity;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class XhRequestActivity extends ToolBarActivity implements OnClickListener {
    /**
     * Grade options for the picker, copied from the dj_type string array in initViews and handed
     * to OptionPickerDialog each time the grade row is tapped.
     */
    ArrayList<String> djTypes = new ArrayList<>();
    /**
     * Page counter kept by loadPage: reload sets it to 1 and each loadMore adds one.
     */
    private int pageIndex;
    /**
     * Set from the picker result under request code 1793. When a placeholder or nothing comes
     * back, the id becomes "-1" and the value "".
     */
    private String pmId, zzId, zzValue;
    /**
     * Must be non-empty before selectZz opens the second picker, which also receives it as
     * pmValue.
     */
    String productName;
    String typeName;
    String remark;
    private LoadingDialog loadingDialog;
    /**
     * Replaced with a new adapter on every setupAdapter call.
     */
    CommonAdapter productAdapter;
    /**
     * Re-read from preferences before each list or delete request, defaulting to 0 and "" when
     * nothing is stored.
     */
    private int uid;
    private String sessionId;
    /**
     * The same object as mRecyclerView, seen through the BaseRecyclerView type so responses can
     * call showData and showError.
     */
    BaseRecyclerView loadableView;
    @Bind(R.id.auto_recycler_view)
    AutoLoadRecyclerView mRecyclerView;
    /**
     * Replaced wholesale by each successful list response. The adapter and the delete button both
     * index into it by adapter position, so it has to be the list the adapter was built over.
     */
    List<RequestXhModel.DataEntity> dataList;
    @Bind(R.id.tv_no_thing)
    TextView tvNothing;
    @Bind(R.id.tv_xh_request_pm)
    TextView tvPm;
    @Bind(R.id.tv_xh_request_zz)
    TextView tvZz;
    @Bind(R.id.et_xh_request_zz)
    EditText etZz;
    @Bind(R.id.tv_xh_request_xh)
    EditText tvXh;
    @Bind(R.id.tv_xh_request_dj)
    TextView tvDj;
    @Bind(R.id.iv_xh_request_pic)
    ImageView ivPic;
    @Bind(R.id.request_pm_list_total_num)
    TextView totalNum;
    /**
     * Chooses whether the typed etZz or the picked tvZz is shown (in onResume) and read (in
     * submit). It changes only on a 1793 result with result code 272.
     */
    private Boolean zzInputMode = false;
    /**
     * Created on the main thread, so messages posted from ApplyThread are handled there, where a
     * toast may be shown. A message whose obj is null shows nothing.
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                showToast(msg.obj.toString());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xh_request);
        getWindow().setBackgroundDrawable(null);
        // Binding has to come before initViews and initData, which use mRecyclerView and the other
        // bound fields.
        ButterKnife.bind(this);
        initViews();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When a picker returns, onActivityResult runs before onResume, so a mode change from the
        // result 272 path reaches the views here.
        if (zzInputMode) {
            tvZz.setVisibility(View.GONE);
            etZz.setVisibility(View.VISIBLE);
        } else {
            tvZz.setVisibility(View.VISIBLE);
            etZz.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        RelativeLayout lyPm = (RelativeLayout) findViewById(R.id.ly_xh_request_pm);
        RelativeLayout lyZz = (RelativeLayout) findViewById(R.id.ly_xh_request_zz);
        RelativeLayout lyDj = (RelativeLayout) findViewById(R.id.ly_xh_request_dj);
        RelativeLayout lyPic = (RelativeLayout) findViewById(R.id.ly_xh_request_pic);
        Button btnPub = (Button) findViewById(R.id.btn_pub);

        lyPm.setOnClickListener(this);

        lyZz.setOnClickListener(this);
        lyDj.setOnClickListener(this);
        lyPic.setOnClickListener(this);
        btnPub.setOnClickListener(this);


        String[] stringArray = getResources().getStringArray(R.array.dj_type);
        // Collections.addAll keeps the resource order, which is the order shown in the picker.
        Collections.addAll(djTypes, stringArray);

    }

    private void initData() {
        loadingDialog = LoadingDialog.create(this);
        mRecyclerView.setHasFixedSize(false);

        // Hooks the recycler's load-more event to loadMore, the mode 2 path of loadPage.
        mRecyclerView.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                XhRequestActivity.this.loadMore();
            }
        });

        loadableView = mRecyclerView;

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider_mileage));
        mRecyclerView.setNestedScrollingEnabled(false);

        // The progress shown here is hidden by the first callback of requestList, success or
        // failure.
        showProgress();
        reload();
    }

    public void reload() {
        loadPage(0);
    }

    public void loadMore() {
        loadPage(2);
    }

    // mode 0 reloads from the first page, mode 2 loads the next page
    private void loadPage(int mode) {
        // The empty-state text is hidden before every load and shown again only by a response with
        // no data or an error.
        tvNothing.setVisibility(View.GONE);
        // Example: after reload pageIndex is 1, and two loadMore calls make it 3. Mode 0 resets it
        // to 1 whatever it held.
        if (mode == 2) {
            pageIndex++;
        }

        if (mode == 0) {
            pageIndex = 1;
        }

        requestList(mode);
    }

    /**
     * The list request sends no page number, and only mode 0 handles the response. For mode 2 the
     * spinner is dismissed and the body is ignored. A network error closes the progress dialog and
     * is told in a toast. ApiClient gives the response on the main thread.
     */
    private void requestList(final int mode) {

        // Credentials are read fresh on each request, so a value saved to "PlasData" elsewhere
        // takes effect on the next load.
        SharedPreferences sp = getSharedPreferences("PlasData", Context.MODE_PRIVATE);
        uid = sp.getInt("uid", 0);
        sessionId = sp.getString("sessionid", "");
        ApiClient.getInstance().requestXhList(uid, sessionId, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                hideProgress();
                showToast(getResources().getString(R.string.error_info));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                hideProgress();
                switch (mode) {
                    case 2:

                        break;

                    case 0:
                        try {

                            // The body can be read only once. A read error is caught by the outer
                            // catch and only logged, with the progress already hidden.
                            String text = response.body().string();
                            System.out.println(text);
                            try {
                                Gson gson = new Gson();
                                TypeToken<RequestXhModel> typeToken = new TypeToken<RequestXhModel>() {
                                };
                                RequestXhModel requestXhModel = gson.fromJson(text, typeToken.getType());
                                // success arrives as a string, and any value containing "true"
                                // counts as success.
                                if (requestXhModel.getSuccess().contains("true")) {
                                    // dataStatus is also a string: 0 shows the data, 1 shows the
                                    // error state, and any other number leaves the screen
                                    // unchanged.
                                    int dataStatus = Integer.parseInt(requestXhModel.getDataStatus());
                                    switch (dataStatus) {
                                        case 0:
                                            dataList = requestXhModel.getData();
                                            if (dataList != null) {
                                                loadableView.showData(dataList);
                                                // An empty list still goes to showData and then
                                                // shows the no-data text, while totalNum keeps its
                                                // previous count.
                                                if (dataList.size() == 0) {
                                                    tvNothing.setVisibility(View.VISIBLE);
                                                    tvNothing.setText(R.string.no_data);
                                                } else {
                                                    // The count is written over two lines: 5 entries
                                                    // give "5", a line break, then "条".
                                                    totalNum.setText(dataList.size() + "\n条");
                                                }

                                            } else {
                                                // A null data field is treated like an error:
                                                // showError plus the error text.
                                                loadableView.showError();
                                                tvNothing.setVisibility(View.VISIBLE);
                                                tvNothing.setText(R.string.error_info);
                                            }

                                            break;
                                        case 1:
                                            tvNothing.setVisibility(View.VISIBLE);
                                            tvNothing.setText(R.string.error_info);
                                            loadableView.showError();
                                            break;
                                    }

                                } else {

                                    // When success is not "true", the server's message is shown in
                                    // a toast along with the error state.
                                    showToast(requestXhModel.getMessage());
                                    loadableView.showError();
                                    tvNothing.setVisibility(View.VISIBLE);
                                    tvNothing.setText(R.string.error_info);
                                }

                                // Runs after every parsed mode 0 response, failures included, so
                                // the adapter is rebuilt over whatever dataList holds at that
                                // moment.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        switch (mode) {
                                            case 0:
                                                setupAdapter();
                                                break;
                                        }

                                    }
                                });

                            } catch (JsonSyntaxException e) {
                                // Malformed JSON is only logged, and the list and empty-state text
                                // stay as they were.
                                e.printStackTrace();

                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }

        });

    }

    /**
     * Toast.makeText needs a thread with a looper, which is why ApplyThread reaches this through
     * uploadHandler.
     */
    public void showToast(final String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Builds a new adapter over the current dataList on each call and sets it on the recycler, so
     * every reload redraws the list from scratch.
     */
    final void setupAdapter() {
        mRecyclerView.setAdapter(productAdapter = new CommonAdapter<RequestXhModel.DataEntity>(this, R.layout.item_request_xh, dataList) {

            @Override
            public void convert(final ViewHolder holder, final RequestXhModel.DataEntity entity) {
                // Name and type name come from the bound entity. The other fields read dataList at
                // the holder's adapter position, which is the same entry while the list is
                // unchanged.
                holder.setText(R.id.item_xh_name, entity.getModelName());
                holder.setText(R.id.item_xh_type_name, entity.getModelRPName());
                // Appending "" turns the level into text for setText.
                holder.setText(R.id.item_xh_level, dataList.get(holder.getAdapterPosition()).getLevel() + "");
                holder.setText(R.id.item_xh_create, dataList.get(holder.getAdapterPosition()).getCreateTime());
                holder.setText(R.id.item_xh_remark, dataList.get(holder.getAdapterPosition()).getDemo());
                holder.setText(R.id.item_xh_manager, dataList.get(holder.getAdapterPosition()).getUserName());
                holder.setText(R.id.item_xh_manager_tel, dataList.get(holder.getAdapterPosition()).getTel());
                holder.setText(R.id.item_xh_material_name, dataList.get(holder.getAdapterPosition()).getVCAttribName());
                holder.setText(R.id.item_xh_material_zz, dataList.get(holder.getAdapterPosition()).getVCManuName());
                holder.setText(R.id.item_xh_material_pm, dataList.get(holder.getAdapterPosition()).getTitle());
                holder.setText(R.id.item_xh_material_xh, dataList.get(holder.getAdapterPosition()).getType());
                // A status string that matches none of the cases leaves the status text and color
                // unset for that row. Only pending ("无") rows show the delete strip, so a recycled
                // holder has it hidden first.
                holder.getView(R.id.ll_item_xh_delete).setVisibility(View.GONE);
                switch (entity.getModelStatus()) {
                    case "无":
                        holder.setText(R.id.item_xh_status, "待审核");
                        LinearLayout llDelete = holder.getView(R.id.ll_item_xh_delete);
                        llDelete.setVisibility(View.VISIBLE);
                        holder.setText(R.id.item_xh_status_color, "#FA5454");
                        Button btnDelete = holder.getView(R.id.btn_item_xh_delete);
                        btnDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position is read at click time, so the id belongs to the row
                                // as it is then, not as it was when bound.
                                RequestXhModel.DataEntity dataEntity = dataList.get(holder.getAdapterPosition());
                                int id = dataEntity.getId();
                                confirmDelete(id);
                            }
                        });

                        break;
                    case "同意":
                        holder.setText(R.id.item_xh_status, "审核成功");
                        holder.setText(R.id.item_xh_status_color, "#D2061E");
                        break;
                    case "不同意":
                        holder.setText(R.id.item_xh_status, "审核不通过");
                        holder.setText(R.id.item_xh_status_color, "#43C84C");
                        break;
                    case "无效":
                        holder.setText(R.id.item_xh_status, "无效");
                        holder.setText(R.id.item_xh_status_color, "#000000");
                        break;

                }

                RoundedImageView imageView = holder.getView(R.id.item_xh_material_pic);
                // The image URL is the shared static-image prefix followed by the entity's
                // relative path, and the display options come from the application.
                ImageLoader.getInstance().displayImage(ApiClient.PLAS_STATIC_IMG + entity.getImageUrl(), imageView, PlasApplication.mOptions);

            }

        });

    }

    private void confirmDelete(final int id) {
        // Only the positive button calls deleteItem. The negative button does nothing beyond
        // closing the dialog.
        new AlertDialog.Builder(this).setTitle("型号删除提示").setMessage("确定要删除吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        deleteItem(id);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }


    /**
     * On success (dataStatus 0) the whole list reloads. A network error closes the progress dialog
     * and is told in a toast.
     */
    final void deleteItem(final int id) {
        // Shown before the request and hidden first thing in both callbacks.
        showProgress();
        SharedPreferences sp = getSharedPreferences("PlasData", Context.MODE_PRIVATE);
        uid = sp.getInt("uid", 0);
        sessionId = sp.getString("sessionid", "");
        ApiClient.getInstance().deleteRequestXh(uid, sessionId, id, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                hideProgress();
                showToast("型号删除失败");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                hideProgress();

                try {
                    String text = response.body().string();
                    System.out.println(text);
                    try {
                        Gson gson = new Gson();
                        TypeToken<ModelModel> typeToken = new TypeToken<ModelModel>() {
                        };
                        ModelModel deleteModel = gson.fromJson(text, typeToken.getType());
                        // As with the list response, any success string containing "true" counts.
                        if (deleteModel.getSuccess().contains("true")) {

                            try {
                                // A dataStatus that does not parse as a number lands in the catch
                                // below, which shows the server's message if there is one and the
                                // fallback text otherwise.
                                int dataStatus = Integer.parseInt(deleteModel.getDataStatus());
                                switch (dataStatus) {
                                    case 0:
                                        showToast("型号删除成功");
                                        // Reloading refetches the whole list through mode 0, so
                                        // the deleted row drops out of the view.
                                        reload();
                                        break;
                                    case 1:
                                        showToast("没有获取到我的型号信息");
                                        break;

                                    default:
                                        showToast("没有获取到我的型号信息");
                                        break;
                                }

                            } catch (Exception e) {
                                if (deleteModel.getMessage() != null) {

                                    showToast(deleteModel.getMessage());
                                } else {
                                    showToast("没有获取到我的型号信息");
                                }
                            }

                        } else {

                            // When success is false, only the server's message is shown and the
                            // list is not reloaded.
                            showToast(deleteModel.getMessage());
                        }

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    @Override
    public void onClick(View v) {
        // Each id here is one of the five views given this listener in initViews.
        switch (v.getId()) {
            case R.id.btn_pub:
                submit();
                break;
            case R.id.ly_xh_request_pm:
                selectProduct();
                break;
            case R.id.ly_xh_request_zz:
                selectZz();
                break;
            case R.id.ly_xh_request_dj:
                chooseDj("等级", djTypes);
                break;
            case R.id.ly_xh_request_pic:
                showUploadPopup();
                break;
        }
    }

    private void selectProduct() {
        Intent intent = new Intent(this, SelectActivity.class);
        // Both pickers use request code 1793, so their results are handled by the same branch of
        // onActivityResult. The from extra differs between the two requests.
        intent.putExtra("from", 1);
        startActivityForResult(intent, 1793);

    }

    private void selectZz() {
        // productName is "" after a placeholder result, so this also blocks the picker until a
        // real name has been picked.
        if (productName != null && !productName.equals("")) {
            Intent intent = new Intent(this, SelectActivity.class);
            intent.putExtra("pmID", pmId);
            intent.putExtra("pmValue", productName);
            intent.putExtra("from", 5);
            startActivityForResult(intent, 1793);
        } else {
            Toast.makeText(this, "请先选择品名", Toast.LENGTH_SHORT).show();
        }
    }

    private void chooseDj(String title, ArrayList<String> arrayList) {
        // The callback writes the chosen text straight into tvDj, which submit reads later.
        OptionPickerDialog gradeDialog = new OptionPickerDialog(this, title, new GradePickCallback(this));
        gradeDialog.show();
        gradeDialog.setData(arrayList);

    }

    private void submit() {

        // The checks run in form order and stop at the first failure with its own toast.
        // confirmApply is reached only when all of them pass.
        if (StringUtils.isEmpty(pmId)) {
            showToast(getResources().getString(R.string.slzj_pub_pm_hint));
            return;
        }
        String zzText;
        // The source must match the view onResume made visible: etZz in input mode, tvZz
        // otherwise.
        if (zzInputMode) {
            zzText = etZz.getText().toString().trim();
            if (StringUtils.isEmpty(zzText)) {
                showToast("请填写生产商");
                return;
            }
        } else {
            zzText = tvZz.getText().toString().trim();
            if (StringUtils.isEmpty(zzText)) {
                showToast(getResources().getString(R.string.slzj_pub_product_hint));
                return;
            }
        }
        String typeText = tvXh.getText().toString().trim();
        if (StringUtils.isEmpty(typeText)) {
            showToast("请填写型号");
            return;
        }
        String djText = tvDj.getText().toString().trim();
        if (StringUtils.isEmpty(djText)) {
            showToast(getResources().getString(R.string.common_dj_no_null));
            return;
        }


        // photoFiles is filled only by refreshPhotos, so at least one photo must have been picked
        // or taken.
        if (photoFiles == null || photoFiles.size() <= 0) {
            showToast("请选择照片");
            return;
        }

        confirmApply(zzText, typeText, djText);

    }

    private void confirmApply(final String zz, final String type, final String dj) {
        new AlertDialog.Builder(this).setTitle("申请型号提示").setMessage("确定要申请新型号吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The checked texts are captured by the dialog, while pmId is read from
                        // the field when the button is pressed.
                        applyNewModel(pmId, zz, type, dj);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }


    /**
     * id receives pmId. The credentials are read here and passed in, so the thread needs no access
     * to preferences.
     */
    final void applyNewModel(String id, String zz, String type, String dj) {
        PlasApplication app = (PlasApplication) getApplication();
        SharedPreferences sp = getSharedPreferences("PlasData", Context.MODE_PRIVATE);
        int userId = sp.getInt("uid", 0);
        String userSession = sp.getString("sessionid", "");
        // The upload runs on this new thread, off the main thread, and its result comes back
        // through uploadHandler.
        new ApplyThread(this, app, userId, userSession, id, zz, type, dj).start();
    }


    UploadPopup uploadPopup;

    private void showUploadPopup() {
        // A new popup is made on each tap, and uploadClickListener dismisses it before acting on
        // the choice.
        uploadPopup = new UploadPopup(this, uploadClickListener);
        uploadPopup.showAtLocation((View) findViewById(R.id.enter_upload_file), Gravity.BOTTOM | Gravity.CENTER, 0, 0);
    }

    /**
     * photoPath is set by takePhoto and by refreshPhotos and read by makeThumbnail and the camera
     * result. thumbPath and thumbFile are what makeThumbnail produces from it.
     */
    private String photoPath;                                                    //原图路径
    private String thumbPath;                                                    //缩略图路径
    private File thumbFile;
    private View.OnClickListener uploadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is dismissed before the switch, so cancel needs no action of its own.
            uploadPopup.dismiss();
            switch (v.getId()) {
                case R.id.take_photo:
                    takePhoto();
                    break;
                case R.id.pick_photo:
                    pickPhoto();
                    break;
                case R.id.btn_cancel:
                    break;
                default:
            }

        }
    };
    /**
     * The current selection, replaced as a whole by a pick result or a camera photo.
     */
    private ArrayList<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();

    public void pickPhoto() {
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        // maxNum 1 limits the picker to a single photo, and its result returns under request code
        // 33.
        intent.putExtra("maxNum", 1);
        this.startActivityForResult(intent, 33);
    }


    public void takePhoto() {
        // dir stays empty unless external storage is mounted. In that case the Plas/Camera folder
        // is created if missing.
        String dir = "";
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Plas/Camera/";
            File tempdir = new File(dir);
            if (!tempdir.exists()) {
                tempdir.mkdirs();
            }
        }

        if (StorageUtils.isEmpty(dir)) {
            showToast("无法保存照片，请检查SD卡是否挂载");
            return;
        }

        // The name uses a 14-digit timestamp with one-second precision, so two shots in the same
        // second get the same file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = "osc_" + sdf.format(new Date()) + ".jpg";
        Uri imageUri = Uri.fromFile(new File(dir, fileName));
        // The camera writes to imageUri, and the path is kept here because the result under
        // request code 34 is handled from photoPath.
        photoPath = dir + fileName;

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        this.startActivityForResult(intent, 34);
    }

    private void onPhotoResult(Intent data) {
        // Only a result carrying the hasList extra replaces the selection. Otherwise the earlier
        // pick stays.
        if (data.getSerializableExtra("hasList") != null) {
            selectedPhotos = (ArrayList<PhotoItem>) data.getSerializableExtra("hasList");
            refreshPhotos();
        }
    }

    private void refreshPhotos() {

        // photoFiles holds the latest pick only. If makeThumbnail fails, the previous thumbFile is
        // added again.
        photoFiles.clear();
        for (PhotoItem info : selectedPhotos) {
            if (info != null) {
                // makeThumbnail reads photoPath, so it has to be set for each item before the
                // call, and thumbFile is read right after it.
                photoPath = info.getPath();
                makeThumbnail();
                photoFiles.add(thumbFile);
            }
        }
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            // The preview shows the first item's bitmap, not the thumbnail file.
            ivPic.setImageBitmap(selectedPhotos.get(0).getBitmap());
        }

    }

    /**
     * Example: photoPath ".../Camera/osc_X.jpg" gives thumbPath "<external
     * storage>/Plas/Temp/thumb_osc_X.jpg". A picked file whose name already starts with "thumb_"
     * and that exists in Temp is used as it is, so no "thumb_thumb_" name is made.
     */
    public void makeThumbnail() {
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Plas/Temp/";
        File rootFile = new File(rootPath);
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        String fileName = FileNameUtils.getFileName(photoPath);
        String existsPath = rootPath + fileName;

        if (fileName.startsWith("thumb_")) { //原图是缩略图
            if (new File(existsPath).exists()) {
                thumbPath = existsPath;
                thumbFile = new File(thumbPath);
                return;
            }
        }

        String thumbName = "thumb_" + fileName;
        thumbPath = rootPath + thumbName;

        // A thumbnail already present under that name is reused without being generated again.
        if (new File(thumbPath).exists()) {
            thumbFile = new File(thumbPath);
            return;
        } else {
            try {
                ImageUtils.createThumbnail(this, photoPath, thumbPath, 600, 80);
                thumbFile = new File(thumbPath);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 33 from the photo picker, 34 from the camera, 1793 from either selection
        // picker.
        switch (requestCode) {
            case 33:
                if (data != null) {
                    onPhotoResult(data);
                }
                break;
            //拍照返回
            case 34:
                // Whether a photo was taken is judged by loading photoPath as a 100 by 100
                // thumbnail. If nothing loads, the selection is left unchanged.
                Bitmap bitmap = null;
                if (bitmap == null && !StorageUtils.isEmpty(photoPath)) {
                    bitmap = ImageUtils.loadThumbnail(photoPath, 100, 100);
                }

                PhotoItem photoInfo = new PhotoItem();
                if (bitmap != null) {
                    photoInfo.setId(923445);
                    photoInfo.setPath(photoPath);
                    photoInfo.setBitmap(bitmap);
                    // A camera photo replaces any earlier selection and then goes through
                    // refreshPhotos like a pick.
                    selectedPhotos.clear();
                    selectedPhotos.add(photoInfo);
                    refreshPhotos();
                }
                break;
            case 1793:
                if (data != null) {
                    // The input-mode flag is taken only from result code 272, which carries no names,
                    // so the product picked before stays. Any other code keeps the previous mode.
                    if (resultCode == 272) {
                        zzInputMode = data.getBooleanExtra("input", false);
                        break;
                    }
                    productName = data.getStringExtra("pmValue");
                    pmId = data.getStringExtra("pmID");
                    zzValue = data.getStringExtra("zzValue");
                    zzId = data.getStringExtra("zzID");
                    // A missing value or the placeholder label means nothing was chosen: the name
                    // becomes "" and the id "-1", which also blocks selectZz for the product.
                    if (productName == null || productName.equals("请选择品名")) {
                        productName = "";
                        pmId = "-1";
                    }
                    if (zzValue == null || zzValue.equals("请选择制造商")) {
                        zzValue = "";
                        zzId = "-1";
                    }
                    // Both labels are rewritten from this result, so a missing zzValue clears tvZz
                    // even when only a product was picked.
                    tvPm.setText(productName);
                    tvZz.setText(zzValue);
                }
            // Case 1793 falls through to default, which only breaks.
            default:
                break;
        }
    }

    /**
     * The thumbnail files to upload. ApplyThread reads this list when it runs.
     */
    List<File> photoFiles = new ArrayList<>();
    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();
        // Inflates the custom button layout into the toolbar, then sets the title text from
        // resources.
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.tool_title);
        title.setText(getResources().getString(R.string.xh_request_title));
    }

    /** Shows the grade picked. */
    static class GradePickCallback implements OnMyItemSelected {
        private final XhRequestActivity activity;

        GradePickCallback(XhRequestActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemChoose(String text) {
            // Sets the text that submit checks and sends as dj.
            activity.tvDj.setText(text);
        }
    }

    /**
     * Sends the new-model request with its photo. The server's message goes to uploadHandler as a
     * toast; once the request is stored the list is loaded again.
     */
    static class ApplyThread extends Thread {
        /**
         * These hold the values from the moment of confirmation, so later edits to the form do not
         * change this request. Only photoFiles is read from the activity when run starts.
         */
        private final XhRequestActivity activity;
        private final int uid;
        private final String session;
        private final String pmId;
        private final String zz;
        private final String type;
        private final String dj;

        ApplyThread(XhRequestActivity activity, PlasApplication app, int uid, String session, String pmId, String zz,
                    String type, String dj) {
            this.activity = activity;
            this.uid = uid;
            this.session = session;
            this.pmId = pmId;
            this.zz = zz;
            this.type = type;
            this.dj = dj;
        }

        @Override
        public void run() {
            // photoFiles is passed as the activity's own list reference.
            ApiClient.getInstance().applyXh(uid, session, pmId, zz, type, dj, activity.photoFiles, new ApiCallback<ModelModel>() {
                @Override
                protected void onSuccess(ModelModel result) {
                    // sendToTarget queues the message on uploadHandler, which belongs to the main
                    // thread. A null message shows no toast.
                    activity.uploadHandler.obtainMessage(0, result.getMessage()).sendToTarget();
                    // "0".equals is null-safe, so a missing dataStatus just skips the reload.
                    if ("0".equals(result.getDataStatus())) {
                        activity.reload();
                    }
                }

                @Override
                protected void onFail(String msg) {
                    // The failure text takes the same route as a success message.
                    activity.uploadHandler.obtainMessage(0, msg).sendToTarget();
                }
            });
        }
    }
}
