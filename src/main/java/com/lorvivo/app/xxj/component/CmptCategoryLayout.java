/*
 * Vertical layout with one tab per bill type and, below the tabs, a horizontally scrolling grid of
 * that type's category tags plus a tag editor. bindPresenter loads the bill types through the
 * inner presenter, which hands them back through showCategories. showCategories builds the tabs
 * once, and each tab selection feeds the matching categories to the adapter and reports the bill
 * type to the listener. Tapping a tag adds its name to the editor, and typing a new name into the
 * editor stores it as a category of the selected type and reloads. billTypes and selectedBillType
 * are shared by these paths and stay null until the first load.
 */
package com.lorvivo.app.xxj.component;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivo.app.xxj.R;
import com.galtavel.api.StatisticsRepository;
import com.galtavel.api.model.BillType;
import com.galtavel.api.model.BillTypeWithCategories;
import com.galtavel.api.model.Categories;
import com.galtavel.style.drawable.TextDrawable;
import com.galtavel.style.tags.EditTag;
import com.common.base.app.BasePresenter;

import java.util.List;

public class CmptCategoryLayout extends LinearLayoutCompat implements CategoryView{

    /**
     * Presenter tied to a lifecycle owner. loadCategories reads the bill types from the
     * repository's DAO on the calling thread and passes them straight to the view, so
     * showCategories has run by the time loadCategories returns.
     */
    class CmptCategoryPresenter extends BasePresenter {
        private StatisticsRepository repository;
        private CategoryView view;

        public CmptCategoryPresenter(StatisticsRepository repository, LifecycleOwner lifecycle, CategoryView view){
            super(lifecycle);
            this.repository = repository;
            this.view = view;
        }

        public void loadCategories(){
            List<BillTypeWithCategories> billTypes = repository.getBillDao().loadBillTypesWithCategories();

            view.showCategories(billTypes);
        }
    }

    private TabLayout tabLayout;
    private RecyclerView tagRecycler;
    /**
     * Kept so onTabSelected can change the span count, which here is the number of rows because
     * the grid scrolls horizontally.
     */
    private StaggeredGridLayoutManager tagLayoutManager;
    private EditTag tagEditor;

    private TagAdapter tagAdapter;
    /**
     * Set by showCategories and indexed by tab position, since tabs are added in this list's
     * order.
     */
    private List<BillTypeWithCategories> billTypes;

    /**
     * Optional; both calls to it are guarded by a null check.
     */
    private CategorySelectListener selectListener;

    public interface CategorySelectListener {
        void onCategorySelected(Categories category);
        void onBillTypeSelected(BillType type);
    }

    public void setOnSelectTagListener(CategorySelectListener listener){
        selectListener = listener;
    }

    public CmptCategoryLayout(Context context) {
        super(context);

        initViews();
    }

    public CmptCategoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public CmptCategoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * Called by every constructor. It inflates the child layout and attaches it to this view, so
     * the children exist when onFinishInflate looks them up.
     */
    private void initViews(){
        setOrientation(VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.add_record_tab_layout, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        tabLayout = findViewById(R.id.tab);
        tagRecycler = findViewById(R.id.tab_content);
        tagEditor = findViewById(R.id.edit_tags);
        tagEditor.setEditable(true);

        // Three rows to start with; onTabSelected resets the count for each bill type.
        tagLayoutManager = new StaggeredGridLayoutManager(2+1, StaggeredGridLayoutManager.HORIZONTAL);
        tagRecycler.setLayoutManager(tagLayoutManager);

        tagAdapter = new TagAdapter();
        tagRecycler.setAdapter(tagAdapter);

        // Only the first callback is handled. It passes tab.getPosition() to onTabSelected, which
        // uses it as an index into billTypes.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CmptCategoryLayout.this.onTabSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public EditTag getEditTag(){
        return tagEditor;
    }

    /**
     * 设置选中的标签和编号
     * @param type
     * @param tags
     */
    public void selectTypeAndTags(int type, List<String> tags){
        // Selects the first tab whose bill type's type equals type, relying on tab index matching
        // list index. If none matches, no tab changes, and the editor's tags are replaced either
        // way. billTypes must already be loaded, since iterating null throws NullPointerException.
        int i=0;
        for(BillTypeWithCategories billType : billTypes){
            if(billType.billType.type == type){
                tabLayout.getTabAt(i).select();
                break;
            }
            i++;
        }
        tagEditor.setTagList(tags);
    }

    /**
     * pos must be an existing tab index; otherwise getTabAt returns null and select throws.
     */
    public void selectTab(int pos){
        tabLayout.getTabAt(pos).select();
    }

    public int getSelectedTabPosition(){
        return tabLayout.getSelectedTabPosition();
    }

    private CmptCategoryPresenter presenter;
    private BillType selectedBillType;

    /**
     * Must run after inflation, since it uses tagEditor. Loading first builds the tabs. Adding the
     * first tab to the empty TabLayout selects it, which runs onTabSelected and sets the
     * selectedBillType that the callback below reads.
     */
    public void bindPresenter(StatisticsRepository repository, LifecycleOwner lifecycle) {
        presenter = new CmptCategoryPresenter(repository, lifecycle, this);
        presenter.loadCategories();

        tagEditor.setTagAddCallBack(tag -> {
            //检测是否有相同的，并找出来
            Categories category = tagAdapter.findCategoryByName(tag);

            // Matching is case-insensitive and only against the selected tab's categories: typing
            // Lunch when lunch exists inserts nothing. A new category takes the selected bill
            // type's type as tid, and a positive insert result triggers a reload.
            if(category == null){
                Categories newTag = new Categories();
                newTag.name = tag;
                newTag.tid = selectedBillType.type;

                if(repository.getBillDao().insertCategory(newTag) > 0){
                    //重新加载
                    presenter.loadCategories();
                }
            }

            // Returns true in every case, including when the name already exists or the insert
            // fails.
            return true;
        });
    }

    @Override
    public void showCategories(List<BillTypeWithCategories> types) {
        this.billTypes = types;

        // Tabs are built only on the first call. Later calls, such as the reload after inserting a
        // category, keep the tabs and refresh the selected tab's tags.
        if (tabLayout.getTabCount() <= 0) {

            for(BillTypeWithCategories billType : types) {
                // Each tab shows its bill type's name and colour drawn as an image, not as tab
                // text.
                TextDrawable drawable = TextDrawable.builder().build(
                        billType.billType.name,
                        billType.billType.getColorValue(),
                        10
                );

                ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.record_tab_item, tabLayout, false);
                imageView.setImageDrawable(drawable);

                tabLayout.addTab(
                        tabLayout.newTab()
                                .setCustomView(imageView)
                );
            }
        }else{
            onTabSelected(tabLayout.getSelectedTabPosition());
        }
    }

    private void onTabSelected(int position) {
        // Skipped until categories have loaded; position indexes billTypes directly.
        if (billTypes != null) {
            List<Categories> categories = billTypes.get(position).categories;

            // More than 15 categories get three rows, otherwise one row: 16 gives 3, and 15 gives
            // 1.
            int spanSize = 1;
            if (categories.size() > 15)
                spanSize = 3;

            tagLayoutManager.setSpanCount(spanSize);
            tagAdapter.setCategories(categories);

            // Stored for the tag editor callback, which gives new categories this type.
            selectedBillType = billTypes.get(position).billType;
            if(selectListener != null)
                selectListener.onBillTypeSelected(selectedBillType);
        }
    }

    /**
     * Adapter over the current tab's category list, which it holds by reference; the item count is
     * zero until setCategories is first called.
     */
    class TagAdapter extends RecyclerView.Adapter {
        private List<Categories> categories;

        public TagAdapter(){
        }

        /**
         * Case-insensitive linear search of the current list; returns the first match or null.
         */
        public Categories findCategoryByName(String name){
            for(Categories category : categories){
                if(category.name.equalsIgnoreCase(name))
                    return category;
            }

            return null;
        }

        public void setCategories(List<Categories> categories){
            this.categories = categories;

            // A full refresh, since the whole list may have been swapped.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return categories == null? 0 : categories.size();
        }

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTagViewHolder(parent, viewType);
        }

        public TagViewHolder createTagViewHolder(ViewGroup parent, int viewType){
            View itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.biil_tag_item, parent, false);

            TagViewHolder holder = new TagViewHolder(itemView);

            itemView.setOnClickListener(view -> {
                // The category is looked up at click time, using holder.getAdapterPosition() as the
                // index into the current list.
                Categories category = categories.get(holder.getAdapterPosition());
                tagEditor.addTag(category.name);
                if(selectListener != null)
                    selectListener.onCategorySelected(category);
            });

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTagViewHolder((TagViewHolder) holder, position);
        }

        /**
         * 绑定到一个标签项
         * @param holder
         * @param position
         */
        public void bindTagViewHolder(TagViewHolder holder, int position){
            Categories category = categories.get(position);

            holder.tagText.setVisibility(View.VISIBLE);
            holder.tagText.setText(category.name);
        }
    }

    /**
     * Looks up the tag text view once when the holder is created, so each bind only sets text.
     */
    class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView tagText = null;

        public TagViewHolder(View itemView){
            super(itemView);

            tagText = itemView.findViewById(R.id.tv_attr_tag);
        }
    }

}
