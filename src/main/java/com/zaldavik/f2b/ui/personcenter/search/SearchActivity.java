/*
 * Search entry screen that keeps a local history of queries and opens SearchInfoActivity with the
 * chosen query in the "search" extra. History is read from RecordsDao through loadRecords(), which
 * runs the query on an IO thread and pushes the result into a tag flow layout on the main thread.
 * The add, delete-one and clear-all handlers only call the DAO; the list on screen is reloaded
 * through the change callback registered in onCreate. onDestroy closes the database and
 * unregisters that callback.
 */
package com.zaldavik.f2b.ui.personcenter.search;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.db.RecordsDao;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.zaldavik.f2b.view.FlowLayout;
import com.zaldavik.f2b.view.TagAdapter;
import com.zaldavik.f2b.view.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    private EditText et_search;
    //清除历史记录按钮
    private ImageView delete;
    private TagAdapter mRecordsAdapter;
    private TextView search;
    private RecordsDao mRecordsDao;
    /**
     * The count passed to getRecordsByNumber on every reload of the history.
     */
    private final int DEFAULT_RECORD_NUMBER = 10;
    //历史搜索数据源
    private List<String> recordList = new ArrayList<>();
    private List<Fragment> list = new ArrayList<>();
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setColor(false);
        setContentView(R.layout.activity_search);
        //实例化本地数据库
        mRecordsDao = new RecordsDao(this,"007");
        back=(ImageView)findViewById(R.id.back);
        et_search = (EditText) findViewById(R.id.edit_query);
        // Kept as a local variable; the adapter and listeners below capture it.
        TagFlowLayout flHistory = (TagFlowLayout) findViewById(R.id.fl_search_records);
        delete = (ImageView)findViewById(R.id.delete);
        //搜索按钮
        search = (TextView)findViewById(R.id.search);
        //得到本地数据库的数据
        loadRecords();
        //将得到的数据传进去设置给适配器
        mRecordsAdapter = new TagAdapter<String>(recordList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                //从流式布局获取到视图
                TextView tv = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.tv_history,flHistory, false);
                tv.setText(s);
                return tv;
            }
        };
        //设置流式布局的适配器
        flHistory.setAdapter(mRecordsAdapter);
        //点击历史记录条目，填入搜索框并直接搜索
        flHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                et_search.setText("");
                et_search.setText(recordList.get(position));
                // 光标移动末尾
                et_search.setSelection(et_search.length());
                //移动成功后直接进入搜索页面
                Intent intent = new Intent(SearchActivity.this,SearchInfoActivity.class);
                // A tapped record is searched directly and is not added to history again, unlike a
                // query sent with the search button.
                intent.putExtra("search",et_search.getText().toString());
                startActivity(intent);
            }
        });

        //长按历史记录条目就删除该条历史记录
        flHistory.setOnLongClickListener(new TagFlowLayout.OnLongClickListener() {
            @Override
            public void onLongClick(View view, final int position) {
                 // position is the tag index, read against recordList when the user confirms; the
                 // record is handed to the DAO by its text.
                 showDialog("确定要删除该条历史记录？", new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                         // Nothing is reloaded here; the tags change only if the DAO fires the
                         // change callback registered below.
                         mRecordsDao.deleteRecord(recordList.get(position));
                     }
                 });
            }
        });
        //清除全部历史记录
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Clearing runs only after the user confirms; choosing cancel does nothing.
                    showDialog("确定要删除全部历史记录？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            flHistory.setLimit(true);
                            //只会清除该用户的所有历史记录
                            mRecordsDao.deleteUsernameAllRecords();
                        }
                    });
            }
        });
        //搜索按钮监听事件
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = et_search.getText().toString();
                // An empty box is ignored: nothing is stored and no search opens. A non-empty
                // query is stored before SearchInfoActivity starts.
                if(!TextUtils.isEmpty(str)){
                    mRecordsDao.addRecords(str);
                    Intent intent = new Intent(SearchActivity.this,SearchInfoActivity.class);
                    intent.putExtra("search",et_search.getText().toString());
                    startActivity(intent);
                }
            }
        });
        //历史记录变化时重新加载
        mRecordsDao.setNotifyDataChanged(new RecordsDao.NotifyDataChanged() {
            @Override
            public void notifyDataChanged() {
                // Each reported history change repeats the background query, so the tags follow
                // the database rather than local edits.
                loadRecords();
            }
        });

        // super.onCreate runs after every view has been found, so back is already assigned if the
        // base class calls initListeners during creation.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initListeners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reads the history on an IO-scheduler thread and delivers it on the main thread, where the
     * tag views can be touched; each call emits exactly one list.
     */
    public void loadRecords() {
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                List<String> list = mRecordsDao.getRecordsByNumber(DEFAULT_RECORD_NUMBER);
                e.onNext(list);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe   (new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> list) throws Exception {
                        // The old list is emptied before the new one replaces it, so anything
                        // still holding the old list sees it empty.
                        recordList.clear();
                        recordList = list;
                        // The null check skips the adapter update when a result arrives before
                        // onCreate has assigned the adapter.
                        if (mRecordsAdapter != null) {
                            mRecordsAdapter.setData(recordList);
                            mRecordsAdapter.notifyDataChanged();
                        }

                    }
                });
    }
    /**
     * Builds a confirmation dialog: the positive button runs the given action, and the negative
     * button only closes the dialog.
     */
    private void showDialog(String message, DialogInterface.OnClickListener onClickListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("确定",onClickListener);
        builder.setNegativeButton("取消",null);
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        // Closing the DAO and removing the change callback here pair with opening it and
        // registering the callback in onCreate, and both happen before the base teardown.
        mRecordsDao.closeDatabase();
        mRecordsDao.removeNotifyDataChanged();
        super.onDestroy();

    }

    /**
     * All views are set up directly in onCreate, so initViews and initData stay empty.
     */
    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onError(String error, String className) {

    }
}
