/*
 * Full alphabetical picker for one search filter, chosen by the "title" extra: product name,
 * comparison material or grade. onCreate collects that filter's list and strips the header and
 * "全部" placeholder entries. initViews turns the names into pinyin-lettered items, sorts them and
 * attaches a side letter bar for jumping. A tap maps the shown name back to its id and returns it
 * as "pmID". title is assigned only in setupToolbar, and onCreate uses it right after
 * setContentView, so setupToolbar must have run by then.
 */
package com.lannoren.app.gxsl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import androidx.appcompat.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.lannoren.app.R;
import com.lannoren.app.gxsl.model.ComparisonItem;
import com.lannoren.app.gxsl.model.LevelItem;
import com.lannoren.app.gxsl.model.PmFilterItem;
import com.lannoren.app.gxsl.model.SearchData;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.view.pinming.CharacterParser;
import com.lannoren.app.view.pinming.OnTouchingLetterChangedListener;
import com.lannoren.app.view.pinming.PinmingAdapter;
import com.lannoren.app.view.pinming.PinmingItem;
import com.lannoren.app.view.pinming.PinyinComparator;
import com.lannoren.app.view.pinming.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PmMoreSelectActivity extends ToolBarActivity
{
    private List<PinmingItem> sortItems;

    ListView listView;
    private SideBar sideBar;
    private TextView dialogText;
    PinmingAdapter adapter;

    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    private List<String> displayNames = new ArrayList<>();

    /**
     * The "from" extra, 0 when absent; sources 1, 2, 3, 11 and 12 pass the product list in
     * "pmLists" instead of SearchData.
     */
    int sourceType;

    List<PmFilterItem> productList;   //品名
    List<ComparisonItem> comparisonList;     //比对
    List<LevelItem> levelList;     //等级

    String selectedTag;

    String title;

    private SearchData searchData;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm_more_select);
        getWindow().setBackgroundDrawable(null);


        Intent intent=getIntent();

        sourceType=intent.getIntExtra("from",0);

        searchData=(SearchData)intent.getSerializableExtra("searchData");

        // title must be non-null here, and any title other than the three known ones leaves all
        // three lists null.
        if(title.equals("品名")){
            if(sourceType==1||sourceType==2||sourceType==3||sourceType==11||sourceType==12){
                productList = (ArrayList<PmFilterItem>) intent.getSerializableExtra("pmLists");
            }else{
                // searchData must have been passed for the other sources.
                productList=searchData.getPmList();
            }

            // Placeholder entries (the header label and the "all" option) are removed from the
            // list; after a removal, i steps back so the next element is checked in its place.
            for(int i=0;i<productList.size();i++){
                // For example, with [品名, 全部, A]: at i=0 品名 is removed and i goes to -1. The loop
                // moves i back to 0, where 全部 is now and is also removed. A is then checked at 0
                // and kept.
                if(productList.get(i).getName().equals("品名")){
                    productList.remove(i--);
                    continue;
                }

                if(productList.get(i).getName().equals("全部")){
                    productList.remove(i--);
                }
            }

        }else if(title.equals("比对原料")){
            comparisonList=searchData.getComparisonList();
            // The same placeholder removal as above, with this filter's own header label.
            for(int i=0;i<comparisonList.size();i++){
                if(comparisonList.get(i).getName().equals("比对原料")){
                    comparisonList.remove(i--);
                    continue;
                }

                if(comparisonList.get(i).getName().equals("全部")){
                    comparisonList.remove(i--);
                }
            }
        }else if(title.equals("等级")){
            levelList=searchData.getLevelList();
            // The same placeholder removal, for the grade list.
            for(int i=0;i<levelList.size();i++){
                if(levelList.get(i).getName().equals("等级")){
                    levelList.remove(i--);
                    continue;
                }

                if(levelList.get(i).getName().equals("全部")){
                    levelList.remove(i--);
                }
            }
        }

        initViews();

    }

    private void initViews(){
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        listView=(ListView)findViewById(R.id.lv_pm_more);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBarListener(this));

        //listView的点击
        listView.setOnItemClickListener(new ItemClickListener(this));


        // Each display name must match what ItemClickListener rebuilds, because a tap finds its
        // entry by name.
        if(title.equals("品名")){
            for (int i=0;i<productList.size();i++){
                displayNames.add(productList.get(i).getName());
            }
        }else if(title.equals("比对原料")){
            for(int i=0;i<comparisonList.size();i++){
                // Comparison entries are shown as code plus "_" plus name, for example "X1" and
                // "Y" give "X1_Y".
                displayNames.add(comparisonList.get(i).getCode()+"_"+comparisonList.get(i).getName());
            }
        }else if(title.equals("等级")){
            for(int i=0;i<levelList.size();i++){
                displayNames.add(levelList.get(i).getName());
            }
        }

        //获取界面数据
        sortItems = buildSortItems(displayNames);

        // Sorting by PinyinComparator groups the items under their letters so the side bar can
        // jump to each group.
        Collections.sort(sortItems, pinyinComparator);

        adapter=new PinmingAdapter(this,sortItems);
        listView.setAdapter(adapter);

    }




    /**
     * Builds one item per name with its section letter. The first pinyin character is upper-cased;
     * A to Z becomes the letter and anything else becomes "#". A name whose pinyin is empty is
     * skipped and does not appear in the list.
     */
    private List<PinmingItem> buildSortItems(List<String> datas){
        List<PinmingItem> result=new ArrayList<PinmingItem>();

        for(int i=0;i<datas.size();i++){
            PinmingItem item=new PinmingItem();
            item.setName(datas.get(i));

            String pinyin = characterParser.toPinyin(datas.get(i));
            if(pinyin.length()<1){
                continue;
            }
            String sortString = pinyin.substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                item.setSortLetter(sortString.toUpperCase());
            } else {
                item.setSortLetter( "#");
            }

            result.add(item);
        }

        return result;
    }

    @Override
    public void setupToolbar(Toolbar toolbar){
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();

        Intent intent=getIntent();
        // Read here rather than in onCreate, and every later branch on the screen depends on it.
        title=intent.getStringExtra("title");

        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        ((TextView) toolbar.findViewById(R.id.tool_title)).setText(title);
    }

    static class SideBarListener implements OnTouchingLetterChangedListener
    {
        private final PmMoreSelectActivity activity;

        SideBarListener(PmMoreSelectActivity activity){
            this.activity=activity;
        }

        @Override
        public void onTouchingLetterChanged(String s){
            // getPositionForSection gives -1 when no item has that letter, and the list is then
            // left where it is.
            int position=activity.adapter.getPositionForSection(s.charAt(0));
            if(position!=-1){
                activity.listView.setSelection(position);
            }
        }
    }

    /**
     * Returns the tapped entry's id as "pmID": a comparison material's is its maker's and model's
     * ids joined by "_".
     */
    static class ItemClickListener implements AdapterView.OnItemClickListener
    {
        private final PmMoreSelectActivity activity;

        ItemClickListener(PmMoreSelectActivity activity){
            this.activity=activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id){
            // The shown name is the only lookup key. The loops below do not stop at the first
            // match, so the last entry with that name wins, and no match returns a null "pmID".
            String name=((PinmingItem)activity.adapter.getItem(position)).getName();
            String pmId=null;
            if(activity.title.equals("品名")){
                for(PmFilterItem item:activity.productList){
                    if(item.getName().equals(name)) pmId=item.getId();
                }
            }else if(activity.title.equals("比对原料")){
                for(ComparisonItem item:activity.comparisonList){
                    // A comparison entry answers with its id and sub-id joined by "_".
                    if((item.getCode()+"_"+item.getName()).equals(name)) pmId=item.getId()+"_"+item.getSubId();
                }
            }else{
                for(LevelItem item:activity.levelList){
                    if(item.getName().equals(name)) pmId=item.getId();
                }
            }
            Intent intent=new Intent();
            intent.putExtra("pmID",pmId);
            activity.setResult(RESULT_OK,intent);
            activity.finish();
        }
    }
}
