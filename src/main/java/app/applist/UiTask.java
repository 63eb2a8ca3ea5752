package app.applist;

import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ohsearch2.MainActivity;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

import app.search.AppAdapter;
import app.search.AppInfo;
import store.AppStore;

/**
 * UiTask
 *
 * A Runnable that works on the MainActivity views.
 *
 * Key duties:
 * - Implements two variants selected by the task id:
 *   - Task 0: Focuses the app search bar
 *   - Any other id: Rebuilds the app list display from the stored data and the current search query
 *
 * Notes:
 * - AppListUpdater posts it to the main thread with runOnUiThread
 */
public final class UiTask implements Runnable {
    public final MainActivity activity;
    public final int taskId;

    public UiTask(MainActivity activity, int taskId) {
        this.activity = activity;
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        // Task 0 only moves focus; every other id reloads both stored lists and rebuilds the
        // adapter.
        switch (taskId) { 
            case 0:
                support.Helpers.checkNotNullParameter(activity, "this$0");
                EditText searchBox = activity.etSearchBox;
                if (searchBox == null) {
                    support.Helpers.throwUninitializedPropertyAccessException("searchBox");
                    throw null;
                }
                searchBox.requestFocus();
                return;
            default:
                support.Helpers.checkNotNullParameter(activity, "this$0");

                // Load the stored app list string
                SharedPreferences sharedPrefs = AppStore.prefs;
                if (sharedPrefs == null) {
                    support.Helpers.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // An absent key gives an empty string, which leaves the parsed list empty.
                String selectedAppsString = sharedPrefs.getString("applist", "");

                // Parse the "label,package;" string into a list of apps
                // app 객체 리스트 선언
                ArrayList<AppInfo> selectedAppsList = new ArrayList<>();

                // 먼저 앱 정보들이 빈 문자열이 아닌지 검증
                    if (!(selectedAppsString == null || selectedAppsString.length() == 0)) {
                    
                    // 비어있지 않다면, ;세미콜론 기준으로 분리
                    List<String> appPairs = StringsKt.split(selectedAppsString, new String[]{";"}, false, 0);

                    // 분리된 앱 정보를 순회하며 처리
                    for (String pairString : appPairs) {
                        // 빈 문자열이 아닌지 다시 한 번 검증
                        if (pairString.length() > 0) { 

                            // 분리된 객체를 ,로 나누고
                            List<String> keyValue = StringsKt.split(pairString, new String[]{","}, false, 0);
                            
                            //앱의 이름과 패키지명 객체 생성 후, 리스트에 추가
                            String appName = keyValue.get(0);
                            // This assumes each non-empty entry holds a comma; an entry without
                            // one makes get(1) throw.
                            String packageName = keyValue.get(1);
                            
                            selectedAppsList.add(new AppInfo(appName, packageName));

                        } 
                    }
                }

                // AppStore에 저장된 앱 목록
                // The second list comes from AppStore's own storage and is passed to the adapter
                // separately from the parsed "applist" entries.
                ArrayList<AppInfo> allApps = AppStore.loadApps();

                    // Get current search query
                    EditText input = activity.etSearchBox;
                    if (input == null) {
                        support.Helpers.throwUninitializedPropertyAccessException("searchBox");
                        throw null; 
                    }
                    // The current search box text is read at run time, so the rebuilt list keeps
                    // whatever filter the user has typed.
                    String searchText = input.getText().toString();

                // appAdapter 객체 생성
                RecyclerView.Adapter adapter = new AppAdapter(
                        selectedAppsList,
                        allApps,
                        searchText
                );

                // Attach the adapter to the RecyclerView and notify it of the new data
                RecyclerView recyclerView = activity.rvAppList;
                if (recyclerView != null) {
                    // A new adapter is attached on every run instead of the old one being updated.
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else{
                    support.Helpers.throwUninitializedPropertyAccessException("rvAppList");
                    throw null; 
                }

                return;
        }
    }
}
