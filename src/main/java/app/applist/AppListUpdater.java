package app.applist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.example.ohsearch2.MainActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.search.AppInfo;
import store.AppStore;

/**
 * AppListUpdater
 *
 * Coroutine body of MainActivity.updateDataAsync() that refreshes the installed application list,
 * keeps the cached preferences in sync, and stores the launcher icons inside the icons folder of AppStore.
 *
 * Notes:
 * - Excludes this app itself from the launcher ResolveInfo list and sorts the rest alphabetically to
 *   keep UI listings predictable.
 * - Serializes summaries into a delimited string stored via AppStore.prefs, keeps only the saved
 *   entries that are still installed, and persists them back through AppStore.
 * - Posts UiTask to the main thread so MainActivity shows the fresh data.
 * - Saves launcher icons using PNG compression.
 * - Removes stale icon files that no longer have a matching application installed.
 */
@DebugMetadata(c = "com.example.ohsearch2.MainActivity$updateDataAsync$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class AppListUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public AppListUpdater(MainActivity activity, Continuation<? super AppListUpdater> completion) {
        super(2, (Continuation) completion);
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new AppListUpdater(activity, (Continuation) completion);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((AppListUpdater) (Continuation) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * - activity.getPackageManager()를 통해 PackageManager 인스턴스를 가져오고
     * - 런처 인텐트(ACTION_MAIN + CATEGORY_LAUNCHER) 기반으로 설치된 앱 목록을 질의(ResolveInfo 목록)한다.
     * - 현재 앱 자신(packageName)과 일치하는 항목만 제외되고, 나머지는 AppInfo(label=표시 이름, packageName=패키지명) 생성 후 installedApps에 추가한다.
     * - 추출한 목록은 AppNameComparator 기준으로 라벨 알파벳 순으로 정렬해 UI 노출 일관성을 확보한다.
     * - 정렬된 리스트에서 (라벨,패키지명) 쌍을 문자열로 직렬화하여 SharedPreferences("applist")에 저장한다.
     * -AppStore.loadApps()로 저장된 목록을 로드해, 설치된 패키지 집합(installedApps) 내 항목만 재저장(교차 검증).
     * - 메인 스레드에서 UI 반영을 위해 UiTask(타입=1)을 실행해 어댑터(AppAdapter) 갱신.
     * - 각 ResolveInfo의 아이콘을 로드해 Bitmap으로 변환 후 iconsFolder/<packageName> 파일로 저장
     * - 저장 완료 후 리소스 정리(닫기) 및 예외 안전성 확보
     * - iconsFolder에 존재하는 모든 아이콘 파일 중, 현재 설치된 앱 목록(installedApps)에 없는 패키지와 대응되는 파일을 삭제해 저장소 누수 방지
     * - 결과적으로 디스크에는 “현재 설치된 앱들의 아이콘”만 남도록 동기화
     * - 코루틴 결과 반환(Unit 성격)
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            support.Helpers.throwOnFailure(obj);

            // PackageManager 인스턴스 획득
            PackageManager pm = activity.getPackageManager();
            support.Helpers.checkNotNullExpressionValue(pm, "packageManager");

            // 런처 인텐트(메인과 런처 카테고리)를 사용해 설치된 앱 목록을 조회
            Intent baseIntent = new Intent(Intent.ACTION_MAIN, null)
                    .addCategory(Intent.CATEGORY_LAUNCHER);
            // Only activities that match MAIN plus LAUNCHER are returned, so apps with no launcher
            // entry never appear.
            List<ResolveInfo> apps = pm.queryIntentActivities(baseIntent, 0);

            // 자기 자신을 제외하고 AppInfo 목록 생성
            support.Helpers.checkNotNullExpressionValue(apps, "pm.queryIntentActivities…TEGORY_LAUNCHER), 0\n    )");
            ArrayList installedApps = new ArrayList();
            String pkgName = activity.getPackageName();
            Iterator it = apps.iterator();
            while (it.hasNext()) {
                ActivityInfo ai = ((ResolveInfo) it.next()).activityInfo;
                // This app's own package is left out of the list, the saved string and the
                // icon-cleanup set.
                if (!support.Helpers.areEqual(ai.packageName, pkgName)) {
                    String label = ai.loadLabel(activity.getPackageManager()).toString();
                    String appPackage = ai.packageName;
                    support.Helpers.checkNotNullExpressionValue(appPackage, "activityInfo.packageName");
                    installedApps.add(new AppInfo(label, appPackage));
                }
            }

            // 라벨 알파벳 순으로 정렬 후 저장
            AppNameComparator instance = AppNameComparator.INSTANCE;
            // The sort is skipped for zero or one item, where order cannot change.
            if (installedApps.size() > 1) {
                Collections.sort(installedApps, instance);
            }
            SharedPreferences sharedPrefs = AppStore.prefs;
            if (sharedPrefs == null) {
                support.Helpers.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            SharedPreferences.Editor editor = sharedPrefs.edit();
            StringBuilder sb = new StringBuilder();

            // "라벨,패키지명;" 형식으로 단일 문자열 구성
            for (AppInfo item : (ArrayList<AppInfo>) installedApps) {
                sb.append(item.label);
                sb.append(",");
                sb.append(item.packageName);
                sb.append(";");
            }

            // SharedPreferences에 저장
            String appString = sb.toString();
            support.Helpers.checkNotNullExpressionValue(appString, "appString.toString()");
            // Each entry is written as "label,packageName;". A label that contains a comma or
            // semicolon will not split back cleanly in UiTask.
            editor.putString("applist", appString).apply();
            // Saved entries are kept only if installedApps contains them, so the check depends on
            // AppInfo equality.
            ArrayList res = AppStore.loadApps();
            ArrayList filtered = new ArrayList();
            for (Object o : res) {
                if (installedApps.contains((AppInfo) o)) {
                    filtered.add(o);
                }
            }

            // 설치된 앱에 존재하는 패키지만 저장 목록으로 저장
            AppStore.saveApps(filtered);
            UiTask job = new UiTask(activity, 1);
            // The UI is refreshed before icons are written, so the list can show up while icon
            // files are still being saved.
            activity.runOnUiThread(job);

            // 각 앱의 아이콘을 비트맵으로 변환해 파일로 저장
            Iterator it2 = apps.iterator();
            while (it2.hasNext()) {
                ResolveInfo resolveInfo = (ResolveInfo) it2.next();
                ActivityInfo ai = resolveInfo.activityInfo;
                // The icon loop walks the unfiltered ResolveInfo list, so this app's own icon is
                // saved too, and a package with several launcher activities is written more than
                // once.
                String iconsFolderPath = AppStore.iconsFolderPath();
                String str = ai.packageName;
                String path = new File(iconsFolderPath, str).getPath();
                support.Helpers.checkNotNullExpressionValue(path, "File(iconsFolderPath, ac…ityInfo.packageName).path");
                Drawable icon = resolveInfo.loadIcon(activity.getPackageManager());
                support.Helpers.checkNotNullExpressionValue(icon, "resolveInfo.loadIcon(packageManager)");
                int width = icon.getIntrinsicWidth();
                int height = icon.getIntrinsicHeight();
                Bitmap bitmap;
                if (icon instanceof BitmapDrawable) {
                    BitmapDrawable bitmapIcon = (BitmapDrawable) icon;
                    // The drawable's bitmap is used as is only when it already matches the
                    // intrinsic size; otherwise a scaled copy is made.
                    if (width == bitmapIcon.getBitmap().getWidth() && height == bitmapIcon.getBitmap().getHeight()) {
                        bitmap = bitmapIcon.getBitmap();
                        support.Helpers.checkNotNullExpressionValue(bitmap, "bitmap");
                    } else {
                        bitmap = Bitmap.createScaledBitmap(bitmapIcon.getBitmap(), width, height, true);
                        support.Helpers.checkNotNullExpressionValue(bitmap, "createScaledBitmap(bitmap, width, height, true)");
                    }
                } else {
                    Rect bounds = icon.getBounds();
                    support.Helpers.checkNotNullExpressionValue(bounds, "bounds");
                    int leftBounds = bounds.left;
                    int topBounds = bounds.top;
                    int rightBounds = bounds.right;
                    int bottomBounds = bounds.bottom;
                    // Other drawables are drawn into a new ARGB bitmap at their intrinsic size,
                    // and then the original bounds are put back so the caller's drawable is left
                    // as it was.
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    icon.setBounds(0, 0, width, height);
                    icon.draw(new Canvas(bitmap));
                    Rect bounds2 = new Rect(leftBounds, topBounds, rightBounds, bottomBounds);
                    icon.setBounds(bounds2);
                    support.Helpers.checkNotNullExpressionValue(bitmap, "bitmap");
                }

                // 비트맵을 PNG 파일로 저장
                FileOutputStream os = null;
                try {
                    try {
                        os = new FileOutputStream(new File(path));
                        // Quality 100 has no effect on PNG, which is lossless. A write failure is
                        // logged and the loop moves on to the next app.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                        os.flush();
                    } catch (Exception e) {
                        Log.e("BitmapUtils", "Error saving bitmap: ", e);
                    }

                    // 리소스 정리
                    Object[] objArr = {os};
                    int j = 0;
                    while (j < 1) {
                        Object x = objArr[j];
                        j++;
                        if (x != null) {
                            if (x instanceof HttpsURLConnection) {
                                ((HttpsURLConnection) x).disconnect();
                            } else if (x instanceof HttpURLConnection) {
                                ((HttpURLConnection) x).disconnect();
                            } else if (x instanceof Closeable) {
                                try {
                                    ((Closeable) x).close();
                                } catch (Exception unused) {
                                }
                            }
                        }
                    }
                } catch (Throwable th) {
                    Object[] objArr2 = {os};
                    int j2 = 0;
                    while (j2 < 1) {
                        Object x2 = objArr2[j2];
                        j2++;
                        if (x2 != null) {
                            if (x2 instanceof HttpsURLConnection) {
                                ((HttpsURLConnection) x2).disconnect();
                            } else if (x2 instanceof HttpURLConnection) {
                                ((HttpURLConnection) x2).disconnect();
                            } else if (x2 instanceof Closeable) {
                                try {
                                    ((Closeable) x2).close();
                                } catch (Exception unused2) {
                                }
                            }
                        }
                    }
                    throw th;
                }
            }

            // 아이콘 폴더 내, 현재 설치된 앱에 매칭되지 않는 파일 삭제(청소)
            String iconsFolderPath2 = AppStore.iconsFolderPath();
            // listFiles returns null when the folder is missing or cannot be read, and cleanup is
            // then skipped.
            File[] files = new File(iconsFolderPath2).listFiles();
            if (files != null) {
                for (File file : files) {
                    Iterator it3 = installedApps.iterator();
                    AppInfo availableApp;
                    while (true) {
                        if (it3.hasNext()) {
                            Object next = it3.next();
                            AppInfo item = (AppInfo) next;
                            String nm = file.getName();
                            String appPack = item.packageName;
                            // File names are matched to package names ignoring case. Any file with
                            // no match, including this app's own icon, is deleted.
                            if (nm == null ? appPack == null : nm.equalsIgnoreCase(appPack)) {
                                availableApp = (AppInfo) next;
                                break;
                            }
                        } else {
                            availableApp = null;
                            break;
                        }
                    }
                    if (availableApp == null) {
                        file.delete();
                    }
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable t2) {
            throw t2;
        }
    }
}
