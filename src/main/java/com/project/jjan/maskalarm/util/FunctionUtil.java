package com.project.jjan.maskalarm.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.project.jjan.maskalarm.R;
import com.project.jjan.maskalarm.view.ListDecoration;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared across screens: logging, toasts, progress dialogs, soft keyboard, Glide
 * image loading, RecyclerView and dialog setup, and reverse geocoding.
 */
public class FunctionUtil {

    /**
     * 로그 출력
     * @param msg 출력할 메세지
     */
    public static void log(String msg) {
        Log.d("JJAN_DEBUG", msg);
    }

    /**
     * 토스트 띄우기
     * @param context 문맥
     * @param message 띄울 메세지
     */
    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // Text toasts have no view on Android 11 and later; only a view that exists is styled.
        View view = toast.getView();
        if (view != null) {
            // Clears the toast's default background so the shape drawable on the message view is
            // the only visible background.
            view.setBackgroundColor(Color.TRANSPARENT);
            // android.R.id.message is the TextView inside the default toast layout that holds the
            // text.
            TextView textView = view.findViewById(android.R.id.message);
            textView.setBackgroundResource(R.drawable.shape_toast_background);
            textView.setTextColor(Color.WHITE);
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setGravity(Gravity.CENTER);
        }
        toast.show();
    }

    /**
     * spinner progress dialog 반환
     * @param context 문맥
     * @param msg 표시할 메세지
     * @return spinner progress dialog
     */
    public static ProgressDialog getProgressDialogSpinner(Context context, String msg) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(R.string.app_name);
        progressDialog.setMessage(msg);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Neither an outside touch nor the back key dismisses this dialog, so the caller must call
        // dismiss().
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * horizontal progress dialog 반환
     * @param context 문맥
     * @param msg 표시할 메세지
     * @return horizontal progress dialog
     */
    public static ProgressDialog getProgressDialogHorizontal(Context context, String msg) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(R.string.app_name);
        progressDialog.setMessage(msg);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * horizontal progress dialog 반환 (click 이벤트 포함)
     * @param context 문맥
     * @param msg 표시할 메세지
     * @param name 버튼 이름
     * @param listener 클릭 이벤트
     * @return horizontal progress dialog
     */
    public static ProgressDialog getProgressDialogHorizontal(Context context, String msg, String name, DialogInterface.OnClickListener listener) {
        // Cancelling is disabled here, so the negative button added below is the only way for the
        // user to close the dialog.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(R.string.app_name);
        progressDialog.setMessage(msg);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, name, listener);
        return progressDialog;
    }

    /**
     * 소프트 키보드 표시
     * @param context 문맥
     * @param editText 대상 에디트 텍스트
     */
    public static void showSoftKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null; in that case the keyboard is left as it is.
        if (imm != null)
            imm.showSoftInput(editText, 0);
    }

    /**
     * 소프트 키보드 숨기기
     * @param context 문맥
     * @param editText 대상 에디트 텍스트
     */
    public static void hideSoftKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 내부 저장소 이미지를 ImageView에 세팅
     * @param context 문맥
     * @param filePath 이미지 파일 경로
     * @param imageView 대상 이미지 뷰
     * @param width 가로 사이즈
     * @param height 세로 사이즈
     */
    public static void setImageViewForFile(Context context, String filePath, ImageView imageView, int width, int height) {
        // Both disk and memory caches are skipped, so a file rewritten at the same path is decoded
        // again instead of served from cache. override() decodes at width by height pixels.
        Glide.with(context)
                .load(new File(filePath))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(width, height))
                .into(imageView);
    }

    /**
     * Url 이미지를 ImageView에 세팅
     * @param context 문맥
     * @param url 이미지 Url
     * @param imageView 대상 이미지 뷰
     * @param isUseCache 캐시 사용 여부
     */
    public static void setImageViewForUrl(Context context, String url, ImageView imageView, boolean isUseCache) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().diskCacheStrategy(isUseCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE).skipMemoryCache(!isUseCache))
                .into(imageView);
    }

    /**
     * Resource 리소스를 ImageView에 세팅 (캐시 사용)
     * @param context 문맥
     * @param resName 리소스 이름
     * @param imageView 대상 이미지 뷰
     */
    public static void setImageViewForResourceId(Context context, String resName, ImageView imageView) {
        // A null or empty name returns early and leaves the ImageView unchanged.
        if (resName == null || resName.isEmpty())
            return;
        // Resolves a drawable by name at runtime, so "ic_store" finds R.drawable.ic_store.
        // getIdentifier returns 0 when no drawable has that name.
        int resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        if (resId == 0)
            return;
        Glide.with(context)
                .load(resId)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false))
                .into(imageView);
    }

    /**
     * <code>RecyclerView</code> 기본 설정
     * @param context 문맥
     * @param recyclerView 대상 뷰
     * @param isAddItemDecoration 아이템 데코레이션 추가 여부
     */
    public static void setRecyclerViewCommonSetting(Context context, RecyclerView recyclerView, boolean isAddItemDecoration) {
        // Tells the RecyclerView that adapter content changes do not change its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (isAddItemDecoration)
            recyclerView.addItemDecoration(new ListDecoration(context));
    }

    /**
     * <code>RecyclerView</code> 수평 설정
     * @param context 문맥
     * @param recyclerView 대상 뷰
     */
    public static void setRecyclerViewHorizontal(Context context, RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    }

    /**
     * <code>RecyclerView</code> 역순 설정
     * @param context 문맥
     * @param recyclerView 대상 뷰
     * @param isAddItemDecoration 아이템 데코레이션 추가 여부
     */
    public static void setRecyclerViewReverseSetting(Context context, RecyclerView recyclerView, boolean isAddItemDecoration) {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setReverseLayout(true);
        // With reverseLayout true, position 0 is drawn at the bottom and later items stack upward.
        layoutManager.setStackFromEnd(false);
        recyclerView.setLayoutManager(layoutManager);
        if (isAddItemDecoration)
            recyclerView.addItemDecoration(new ListDecoration(context));
    }

    /**
     * <code>RecyclerView</code> 그리드 설정
     * @param context 문맥
     * @param recyclerView 대상 뷰
     * @param spanCount 그리드 수
     */
    public static void setRecyclerViewGridSetting(Context context, RecyclerView recyclerView, int spanCount) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
    }

    /**
     * <code>RecyclerView</code> Staggered 그리드 설정
     * @param recyclerView 대상 뷰
     * @param spanCount 그리드 수
     */
    public static void setRecyclerViewStaggeredGridSetting(RecyclerView recyclerView, int spanCount) {
        // Unlike the other setups, the RecyclerView's own size may change with its content.
        recyclerView.setHasFixedSize(false);
        // Spans are columns and scrolling is vertical.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
    }

    /**
     * <code>Dialog</code> 기본 설정 <br>
     * width and height 둘 다 <code>true</code> 일 경우 전체 화면으로 표시
     * @param dialog 대상 다이얼로그
     * @param isTouchCancel 터치 종료 여부
     * @param isFullWidth width 전체 화면 여부
     * @param isFullHeight height 전체 화면 여부
     * @param gravity 다이얼로그 위치 (예 : <code>Gravity.BOTTOM</code>)
     */
    public static void setDialogCommonSetting(Dialog dialog, boolean isTouchCancel, boolean isFullWidth, boolean isFullHeight, int gravity) {
        // 투명 배경
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 터치 종료
        dialog.setCanceledOnTouchOutside(isTouchCancel);
        // 레이아웃 파라미터
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // These constants have the same values as WindowManager.LayoutParams MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2). When both flags are true, the dialog fills the screen.
        layoutParams.width = isFullWidth ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = isFullHeight ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = gravity;
        // The edited attributes take effect only once they are written back to the window.
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * 주소 반환
     * @param context 문맥
     * @param latitude 위도
     * @param longitude 경도
     * @return 주소
     */
    public static String getAddress(Context context, double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addressList = null;
        try {
            // Up to 7 results are requested, but only the first one is used.
            addressList = geocoder.getFromLocation(latitude, longitude, 7);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return "주소 찾기 오류";
        }
        // Both a null result and an empty result give the same "no address" text.
        if (addressList == null || addressList.size() == 0) {
            return "주소 없음";
        } else {
            Address address = addressList.get(0);
            // Removes the country name and its trailing space, so "대한민국 서울특별시 중구 ..." becomes
            // "서울특별시 중구 ...".
            return address.getAddressLine(0).replace(address.getCountryName() + " ", "");
        }
    }

}
