/*
 * Drives a two-level grid of apps and folders. The top-level list mixes plain AppItem entries with
 * AppFolder entries that hold their own children, and the base adapter calls the overrides here
 * for counts, binding, clicks and drag results. Drag callbacks reorder the top level, move
 * children within a folder, merge two apps into a new folder or drop one into an existing folder,
 * and pull a child back to the front; each of these marks the folder cache stale. Edit mode shows
 * uninstall buttons and holds back refreshes until it is left. The folder dialog renames folders
 * through AppManager, and listeners registered with ItemObservable hear of mode changes and app
 * launches.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Observable;
import android.support.design.widget.Snackbar;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.base.MyApplication;
import com.pelrovia.mobile.common.view.classify.simple.PrimitiveSimpleAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用程序适配器
 */

public class AppAdapter extends PrimitiveSimpleAdapter {

    private Context mContext;
    /**
     * Top-level entries in display order; an entry that is an AppFolder is a group with children,
     * and any other entry is a single app.
     */
    private List<AppItem> mData;
    /**
     * Folders last collected by getFolders, reused until mDataChanged is set again.
     */
    private List<AppFolder> mGroupCache;
    /**
     * Set whenever the top level or folder membership changes, so the next getFolders call
     * rebuilds its cache.
     */
    private boolean mDataChanged;
    private boolean mPendingRefresh;//true已编辑完成，需要对比数据库
    private boolean mEditMode;
    private TextView mTitleText;
    private EditText mEditText;
    /**
     * Folder whose dialog is open; set by showFolderDialog and read by saveFolderName.
     */
    private AppFolder mCurrentFolder;
    /**
     * True only after a switch from non-edit to edit mode, until the next setEditMode call; while
     * it is set, bindItem shrinks icons to 95 percent.
     */
    private boolean mEditModeAnimating;
    /**
     * The same array is returned by every getCurrentDragAdapterPosition call, so each call
     * overwrites the previous result.
     */
    private int[] mDragPositions = new int[2];
    private ItemObservable mItemObservable = new ItemObservable();

    /**
     * Returns the live list, not a copy. It is null until setData or addData first runs.
     */
    public List<AppItem> getData() {
        return mData;
    }

    public AppAdapter(Context context) {
        mContext = context;
    }

    public void registerObserver(ItemListener observer) {
        mItemObservable.registerObserver(observer);
    }

    public void setData(List<AppItem> data) {

        // The list is created even for null or empty input, so later calls that index mData get a
        // list to work on.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // Null or empty input leaves the current entries and the pending flag untouched.
        if (data == null || data.isEmpty()) {
            return;
        }

        // In edit mode the passed list is not stored; only the flag is set, and the next
        // setEditMode runs compareAPPDB.
        if (mEditMode) {
            //编辑模式下只记录待刷新标识，退出编辑模式时再刷新
            mPendingRefresh = true;
        } else {
            mPendingRefresh = false;
            // Entries are copied into the existing list instance instead of keeping the caller's
            // list, so getData keeps returning the same object.
            mData.clear();
            mData.addAll(data);
            mDataChanged = true;
            notifyDataSetChanged();
        }
    }

    /**
     * This only ever shows the uninstall button, never hides it. It acts only outside edit mode
     * and for a real child. System apps and the com.pelrovia.tv package are excluded.
     */
    protected void showChildArrow(AppViewHolder holder, int groupPosition,
                                  int childPosition) {//APP条目的卸载箭头设置
        if (!mEditMode && childPosition > -1) {
            AppFolder appFolder = (AppFolder) mData.get(groupPosition);
            AppItem appItem = appFolder.getChild(childPosition);
            if (appItem != null && appItem.getAPPInfo().getSystemapp() == 0
                    && !"com.pelrovia.tv".equals(appItem.getAPPInfo().getPackageName())) {
                holder.getBinding().appDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This only switches edit mode on; an edit click while already editing does nothing, so
     * leaving edit mode takes an explicit setEditMode(false).
     */
    protected void onChildEditClick(AppViewHolder holder, int groupPosition, int childPosition) {
        if (!mEditMode) {
            setEditMode(true);
        }
    }

    /**
     * Finishing any drag puts the adapter into edit mode, the same as an edit click.
     */
    @Override
    protected void onDragEnd(ViewHolder holder,int groupPosition,int childPosition){
        onChildEditClick((AppViewHolder)holder,groupPosition,childPosition);
    }

    @Override
    protected void onChildClick(ViewHolder holder, int groupPosition, int childPosition){
        openChildApp((AppViewHolder)holder,groupPosition,childPosition);
    }

    @Override
    protected void updateChildState(ViewHolder holder, int groupPosition,
                                    int childPosition){
        showChildArrow((AppViewHolder)holder,groupPosition,childPosition);
    }

    @Override
    protected void onChildMove(Object groupItem, int itemFromPosition,
                               int itemToPosition) {
        moveChildInFolder((AppFolder) groupItem, itemFromPosition, itemToPosition);
    }

    @Override
    protected Object getGroupAt(int position) {
        return getGroupItem(position);
    }

    /**
     * Moves the child out of its folder and always returns 0.
     */
    @Override
    protected int onMoveOutOfFolder(int groupPosition, Object group, int childPosition) {
        return moveChildOutOfFolder(groupPosition, (AppFolder) group, childPosition);
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent,viewType);
    }

    @Override
    protected void bindGroupHolder(ViewHolder holder, int groupPosition) {
        bindGroupView((AppViewHolder) holder, groupPosition);
    }

    @Override
    protected void bindChildHolder(ViewHolder holder, int groupPosition,
                                   int childPosition) {
        bindChildView((AppViewHolder) holder, groupPosition, childPosition);
    }

    @Override
    protected void showFolderDialog(Dialog dialog, int groupPosition) {
        // Views are looked up in the dialog's content root, so the dialog layout must contain
        // edit_title and text_title.
        ViewGroup root = (ViewGroup) dialog.getWindow().findViewById(android.R.id.content);
        mEditText = (EditText) root.findViewById(R.id.edit_title);
        mTitleText = (TextView) root.findViewById(R.id.text_title);

        // The group position must point at a folder; a plain app entry fails this cast.
        mCurrentFolder = (AppFolder) mData.get(groupPosition);
        final String folderName = mCurrentFolder.getName();
        mTitleText.setText(folderName);
        // Closing the dialog by any route saves whatever is in the editor.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onFolderDismiss(dialog);
            }
        });

        // The folder whose name equals the system folder string cannot be renamed: its title is
        // not clickable and no editor action is installed.
        if (!root.getContext().getString(R.string.app_system_folder).equals(folderName)) {
            mTitleText.setClickable(true);
            mTitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFolderEditor(folderName, v);
                }
            });

            mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    return AppAdapter.this.onEditorAction(v, actionId, event);
                }
            });
        } else {
            mTitleText.setClickable(false);
        }
        Analytics.onEvent(mContext, "TV_APP_Open_Folder");
    }

    private void onFolderDismiss(DialogInterface dialog) {
        saveFolderName();
    }

    private void showFolderEditor(String folderName, View v) {
        mEditText.setText(folderName);
        CharSequence text = mEditText.getText();
        if (text != null) {
            // Places the cursor after the last character, so typing appends to the current name.
            Selection.setSelection((Spannable) text, text.length());
        }
        // The editor takes the title's place.
        mTitleText.setVisibility(View.GONE);
        mEditText.setVisibility(View.VISIBLE);
    }

    /**
     * Only the Done action is handled; it saves the name and hides the keyboard. Both paths return
     * false, so the event is not reported as consumed and the editor's default handling still
     * runs.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                saveFolderName();
                InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEditText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
        }
        return false;
    }

    @Override
    protected void onDialogDismissed(Dialog dialog) {
        // mEditText is set only by showFolderDialog, so a dismiss before any folder dialog has
        // been shown skips the save.
        if (mEditText != null) {
            saveFolderName();
        }
    }

    /**
     * Requires showFolderDialog to have set the editor, the title and the current folder. An empty
     * or unchanged name keeps the old one, which the title then shows. The title shows new text
     * first and is reverted if that name is taken.
     */
    private void saveFolderName() {
        final String name = mEditText.getText().toString();
        String oldName = mCurrentFolder.getName();
        // The editor is cleared and hidden before the checks, so a rejected rename still leaves
        // the dialog showing the title.
        mEditText.setText("");
        mEditText.setVisibility(View.GONE);
        mTitleText.setVisibility(View.VISIBLE);
        mTitleText.setText(TextUtils.isEmpty(name) ? oldName : name);
        // An empty name or an unchanged name stops here. A new name that AppManager already holds
        // reverts the title and reports failure. Any other new name updates the stored name and
        // the folder object, then redraws the grid.
        if (!TextUtils.isEmpty(name) && !name.equals(oldName)) {
            if (AppManager.getInstance().isExistFolderName(name)) {
                mTitleText.setText(oldName);
                Toast.makeText(mContext, R.string.app_save_folder_failed, Toast.LENGTH_SHORT).show();
                Snackbar.make(mTitleText, mContext.getString(R.string.app_save_folder_failed),
                        Snackbar.LENGTH_SHORT).show();
            } else {
                AppManager.getInstance().updateFolderName(oldName, name);
                mCurrentFolder.setName(name);
                notifyDataSetChanged();
                Analytics.onEvent(mContext,"TV_APP_Edit","Action",mContext.getString(R.string.umeng_app_edit_folder));
            }
        }
    }

    /**
     * Index 0 holds the drag position from the top-level adapter and index 1 holds the position
     * from the sub adapter.
     */
    public int[] getCurrentDragAdapterPosition() {
        mDragPositions[0] = getMainAdapter().getDragPosition();
        mDragPositions[1] = getSubAdapter().getDragPosition();
        return mDragPositions;
    }

    public void addData(AppItem appItem) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // New items go to the front, which shifts every existing position up by one; only the
        // inserted slot is announced.
        mData.add(0, appItem);
        notifyItemInsert(0);
    }

    //点击编辑按钮，改变UI。点击完成按钮，不改变cell UI，重置
    public void setEditMode(boolean editMode) {
        // Animating is set only when entering from non-edit mode. Calling with true while already
        // editing, or calling with false, clears it so icons scale back to full size.
        if (editMode && !mEditMode) {
            mEditModeAnimating = true;
        } else {
            mEditModeAnimating = false;
        }
        mEditMode = editMode;
        // A refresh deferred while editing runs on the next mode change, in either direction.
        if (mPendingRefresh) {
            AppManager.getInstance().compareAPPDB();
            mPendingRefresh = false;
        }
        // Both the main and the sub adapter are redrawn so every cell picks up its uninstall
        // button and scale for the new mode.
        notifyDataSetChanged();
        getSubAdapter().notifyDataSetChanged();
        mItemObservable.notifyItemEditModeChanged(editMode);
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    /**
     * Outside edit mode the comparison runs at once and the argument is ignored; inside edit mode
     * the argument decides whether the next setEditMode compares.
     */
    public void setRefresh(boolean isRefresh) {
        if (mEditMode) {
            mPendingRefresh = isRefresh;
        } else {
            AppManager.getInstance().compareAPPDB();
        }
    }

    /**
     * Returns null when no data has been set. The folder list is rebuilt on first use and after a
     * move or new data sets mDataChanged; otherwise the cached list is returned.
     */
    public List<AppFolder> getFolders() {
        List<AppFolder> groups = null;
        if (mData == null) {
            return null;
        }
        if (mGroupCache == null || mDataChanged) {
            groups = new ArrayList<>();
            for (AppItem item : mData) {
                if (item instanceof AppFolder) {
                    groups.add((AppFolder) item);
                }
            }
            mDataChanged = false;
            mGroupCache = groups;
        } else {
            groups = mGroupCache;
        }
        return groups;
    }

    protected AppViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_i_reader_folder, parent, false);
        return new AppViewHolder(view);
    }

    /**
     * Builds one icon view for a folder child. convertView is reused only as an ImageView, and
     * groupPosition must refer to a folder.
     */
    @Override
    public View getView(ViewGroup parent, View convertView, int groupPosition, int childPosition) {
        ImageView iv;
        if (convertView != null) {
            iv = (ImageView) convertView;
        } else {
            iv = new ImageView(parent.getContext());
        }
        AppFolder folder = (AppFolder) mData.get(groupPosition);
        AppItem child = folder.getChild(childPosition);

        ImageRequest request = new ImageRequest.Builder()
                .load(child.getAPPInfo().getIconUrl())
                .placeholder(R.drawable.app_default_icon)
                .error(R.drawable.app_default_icon)
                .into(iv);
        ImageLoader.getInstance().loadImage(MyApplication.instance, request);
        return iv;
    }


    @Override
    protected int getGroupCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    protected int getChildCount(int groupPosition) {
        // Positions past the end, and entries that are not folders, count as having no children.
        if (groupPosition < mData.size()) {
            Object obj = mData.get(groupPosition);
            if (obj instanceof AppFolder) {
                return ((AppFolder) obj).getChildCount();
            }
        }
        return 0;
    }

    /**
     * Returns null for a plain app entry instead of throwing.
     */
    protected AppFolder getGroupItem(int position) {
        AppItem obj = mData.get(position);
        if (obj instanceof AppFolder) {
            return (AppFolder) obj;
        }
        return null;
    }

    @Override
    protected boolean isGroup(int groupPosition, View view) {
        return mData.get(groupPosition) instanceof AppFolder;
    }

    /**
     * True exactly when the top-level entry is a plain app, false for a folder.
     */
    @Override
    protected boolean isChildPosition(int groupPosition, int childPosition) {
        Object group = mData.get(groupPosition);
        if (group instanceof AppFolder) {
            return false;
        }
        return true;
    }

    @Override
    protected void onItemMove(int fromPosition, int toPosition) {
        // The entry is removed and then inserted: moving from 0 to 2 in [A, B, C, D] gives [B, C,
        // A, D], because index 2 applies after A has been taken out.
        mData.add(toPosition, mData.remove(fromPosition));
        mDataChanged = true;
        Analytics.onEvent(mContext,"TV_APP_Edit","Action",mContext.getString(R.string.umeng_app_drag_order));
    }

    protected void moveChildInFolder(AppFolder groupItem, int itemFromPosition, int itemToPosition) {
        AppItem item = groupItem.removeChild(itemFromPosition);
        groupItem.addChild(itemToPosition, item);
    }

    @Override
    protected void onMoveIntoFolder(int itemFromPosition, int groupToPosition) {
        // The target is read before the dragged item is removed, because removing an earlier index
        // shifts the target's position down by one.
        Object itemTo = mData.get(groupToPosition);
        AppItem itemFrom = mData.remove(itemFromPosition);
        Analytics.onEvent(mContext,"TV_APP_Edit","Action",mContext.getString(R.string.umeng_app_drag_in));
        if (itemTo instanceof AppFolder) {
            AppFolder folder = (AppFolder) itemTo;
            // An existing folder takes the dropped item as its first child.
            folder.addChild(0, itemFrom);
        } else {
            // Dropping onto a plain app builds a new folder that holds the dragged app first and
            // the target second, named by generateFolderName.
            AppFolder groupItem = new AppFolder();
            groupItem.addChild(itemFrom);
            groupItem.addChild((AppItem) itemTo);
            groupItem.setName(generateFolderName());
            // The target's index is looked up again because the earlier remove may have shifted
            // it; the new folder replaces the target in that slot.
            int pos = mData.indexOf(itemTo);
            mData.remove(pos);
            mData.add(pos, groupItem);
        }
        mDataChanged = true;
    }

    /**
     * Returns the folder-name string followed by the smallest positive number not already used as
     * a numeric suffix.
     */
    private String generateFolderName() {
        List<AppFolder> groups = getFolders();
        String name;
        if (groups.size() > 0) {
            int[] nums = null;
            for (AppFolder folder : groups) {
                if (folder.getName().startsWith(mContext.getString(R.string.app_folder_name))) {
                    // The suffix is taken from the fourth character on; names whose suffix is not
                    // all digits, or is too large for an int, are skipped.
                    String postfix = folder.getName().substring(3);
                    if (!TextUtils.isEmpty(postfix) && (TextUtils.isDigitsOnly(postfix))) {
                        try {
                            int number = Integer.parseInt(postfix);
                            if (nums == null) {
                                nums = new int[1];
                                nums[0] = number;
                            } else {
                                nums = Arrays.copyOf(nums, nums.length + 1);
                                nums[nums.length - 1] = number;
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
            // Walks the sorted suffixes to find the first gap. For 1, 2, 4 the count goes from 1
            // to 2 to 3 and stops at 4, giving 3. For 1, 1, 2 the duplicate fails the equality
            // test and is skipped, giving 3. With no suffixes the count stays 1.
            int number = 1;
            if (nums != null) {
                Arrays.sort(nums);
                for (int n : nums) {
                    if (n < number) {
                        continue;
                    } else if (n == number) {
                        number++;
                    } else {
                        break;
                    }
                }
            }
            name = mContext.getString(R.string.app_folder_name) + number;
        } else {
            // With no folders at all, the suffix is 1.
            name = mContext.getString(R.string.app_folder_name) + "1";
        }
        return name;
    }

    protected int moveChildOutOfFolder(
            int groupPosition, AppFolder groupItem, int childPosition) {
        // The child goes to the front of the top level, which shifts every top-level position, so
        // the folder is found again by identity instead of by groupPosition.
        AppItem item = groupItem.removeChild(childPosition);
        mData.add(0, item);
        // A folder left with no children is removed from the top level.
        if (groupItem.getChildCount() == 0) {
            int position = mData.indexOf(groupItem);
            mData.remove(position);
        }
        mDataChanged = true;
        Analytics.onEvent(mContext,"TV_APP_Edit","Action",mContext.getString(R.string.umeng_app_drag_out));
        return 0;
    }

    protected void bindGroupView(AppViewHolder holder, int groupPosition) {
        holder.bindItem(groupPosition, -1, mEditMode);
    }

    protected void bindChildView(AppViewHolder holder, int groupPosition, int childPosition) {
        holder.bindItem(groupPosition, childPosition, mEditMode);
    }

    //非编辑模式下，设备在线时打开所点击的应用
    protected void openChildApp(AppViewHolder holder, int groupPosition, int childPosition) {
        // A child position of -1 means the top-level entry is itself the app.
        AppItem item;
        if (childPosition == -1) {
            item = mData.get(groupPosition);
        } else {
            item = ((AppFolder) mData.get(groupPosition)).getChild(childPosition);
        }
        // Taps do nothing in edit mode. Outside edit mode the app is launched only while the
        // device reports online; otherwise only a toast is shown and listeners are not told.
        if (!mEditMode) {
            if (MyApplication.deviceManager != null && MyApplication.deviceManager.getDevOnlineState()) {
                TvCommands.uninstallAndRunApp(2, item.getAPPInfo().getAppName(), item.getAPPInfo().getPackageName());
                ToastUtil.showToast(mContext, mContext.getString(R.string.app_open_ing), R.drawable.toast_ok_icon, 0);
                mItemObservable.notifyItemClick(groupPosition, childPosition);
                Analytics.onEvent(mContext, "TV_APP_Open", "APP_NAME", item.getAPPInfo().getAppName());
            } else {
                ToastUtil.showToast(mContext, 0);
            }
        }
    }

    /**
     * Every callback has an empty body, so a listener overrides only the events it needs.
     */
    abstract public static class ItemListener {
        public void onEditChanged(boolean isEditMode) {

        }

        public void onItemClick(int groupPosition, int childPosition) {

        }

        public void onRestore() {

        }

        public void onHideSubDialog() {

        }
    }

    /**
     * Observers are notified from last registered to first. Counting down lets a listener
     * unregister itself during its callback without causing another listener to be skipped.
     */
    static class ItemObservable extends Observable<ItemListener> {
        private ItemObservable() {
        }

        public void notifyItemEditModeChanged(boolean isEditor) {
            for (int i = mObservers.size() - 1; i >= 0; --i) {
                mObservers.get(i).onEditChanged(isEditor);
            }
        }

        public void notifyItemClick(int group, int child) {
            for (int i = mObservers.size() - 1; i >= 0; --i) {
                mObservers.get(i).onItemClick(group, child);
            }
        }

        public void notifyItemRestore() {
            for (int i = mObservers.size() - 1; i >= 0; --i) {
                mObservers.get(i).onRestore();
            }
        }

        public void notifyItemHideSubDialog() {
            for (int i = mObservers.size() - 1; i >= 0; --i) {
                mObservers.get(i).onHideSubDialog();
            }
        }
    }

    class AppViewHolder extends ViewHolder {
        private ItemIReaderFolderBinding mBinding;

        AppViewHolder(View itemView) {
            super(itemView);
            mBinding = ItemIReaderFolderBinding.bind(itemView);
        }

        ItemIReaderFolderBinding getBinding() {
            return mBinding;
        }

        /**
         * A negative child position binds the top-level entry; otherwise that entry must be a
         * folder, and the child is taken from it.
         */
        private void bindItem(int groupPosition, int childPosition, boolean isEdit) {
            AppItem item = null;
            if (childPosition < 0) {
                item = mData.get(groupPosition);
            } else {
                item = ((AppFolder) mData.get(groupPosition)).getChild(childPosition);
            }

            // Folder cells show the grid and the name tag and never show an uninstall button.
            if (item instanceof AppFolder) {
                mBinding.iReaderFolderGrid.setVisibility(View.VISIBLE);
                mBinding.iReaderFolderTag.setText(item.getName());
                mBinding.iReaderFolderTag.setVisibility(View.VISIBLE);
                mBinding.appItemContainer.setVisibility(View.GONE);
                mBinding.appDelete.setVisibility(View.GONE);

                if (mEditModeAnimating) {
                    mBinding.iReaderFolderBg.animate().scaleX(0.95f).scaleY(0.95f).setDuration(50).start();
                } else {
                    mBinding.iReaderFolderBg.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
                }
            } else {
                mBinding.iReaderFolderGrid.setVisibility(View.GONE);
                // Clearing the grid stops a recycled folder cell from carrying its old content
                // into an app cell.
                mBinding.iReaderFolderGrid.removeAllViews();
                mBinding.appItemContainer.setVisibility(View.VISIBLE);
                // A new listener is attached on every bind, so it targets the item that holds this
                // position at bind time.
                mBinding.appDelete.setOnClickListener(new UninstallClickListener(groupPosition, childPosition));
                mBinding.iReaderFolderTag.setText(item.getAPPInfo().getAppName());
                mBinding.iReaderFolderTag.setVisibility(View.GONE);
                mBinding.appItemView.appInfosNameText.setText(item.getAPPInfo().getAppName());

                ImageRequest request = new ImageRequest.Builder()
                        .load(item.getAPPInfo().getIconUrl())
                        .placeholder(R.drawable.app_default_icon)
                        .error(R.drawable.app_default_icon)
                        .into(mBinding.appItemView.appInfosImage);
                ImageLoader.getInstance().loadImage(MyApplication.instance, request);

                if (isEdit && item.getAPPInfo().getSystemapp() == 0
                        && !"com.pelrovia.tv".equals(item.getAPPInfo().getPackageName())) {//系统应用和com.pelrovia.tv不显示卸载按钮
                    mBinding.appDelete.setVisibility(View.VISIBLE);
                } else {
                    mBinding.appDelete.setVisibility(View.GONE);
                }
                // App icons scale over 300 ms and folder backgrounds over 50 ms; both return to
                // full size whenever the edit-mode switch is not in progress.
                if (mEditModeAnimating) {
                    mBinding.appItemView.appInfosImage.animate().scaleX(0.95f).scaleY(0.95f).setDuration(300).start();
                } else {
                    mBinding.appItemView.appInfosImage.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
                }
            }
        }
    }

    /**
     * 卸载按钮监听
     */
    class UninstallClickListener implements View.OnClickListener {

        /**
         * Resolved once when the listener is built, so later moves in the list do not change which
         * app it uninstalls.
         */
        private AppItem item;


        UninstallClickListener(int groupPosition, int childPosition) {
            if (childPosition < 0) {
                item = mData.get(groupPosition);
            } else {
                item = ((AppFolder) mData.get(groupPosition)).getChild(childPosition);
            }
        }


        @Override
        public void onClick(View v) {
            // The uninstall is queued only while the device reports online; otherwise only a toast
            // is shown.
            if (MyApplication.deviceManager != null && MyApplication.deviceManager.getDevOnlineState()){
                AppManager.getInstance().addUninstallTask(item.getAPPInfo());
                ToastUtil.showToast(mContext,mContext.getString(R.string.app_uninstall_toast),
                        R.drawable.toast_ok_icon,0);
                Analytics.onEvent(mContext,"TV_APP_Uninstall","APP_NAME",item.getAPPInfo().getAppName());
            }else {
                ToastUtil.showToast(mContext,0);
            }
        }
    }
}
