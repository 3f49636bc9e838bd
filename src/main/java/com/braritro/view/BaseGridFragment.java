/*
 * Base fragment for a paged grid that copies items from the shared Utils.ObjectList into its
 * adapter one page at a time. onCreateView inflates a plain or searchable grid layout, and
 * onActivityCreated wires search filtering, the scroll trigger and a subclass-supplied adapter.
 * GetData appends the next DataLimit items and sets CanLoad to whether more remain. CanLoad starts
 * false, so scroll loading begins only after a subclass calls GetData or sets it.
 */
package com.braritro.view;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;

import com.braritro.R;
import com.braritro.common.Utils;
import com.braritro.controller.BaseFragmentAdapter;

public abstract class BaseGridFragment extends Fragment {

    public BaseGridFragment() {
    }

    /**
     * CanSearch picks the layout with a search box and turns on its filter; the no-argument
     * constructor leaves it false.
     */
    public BaseGridFragment(boolean CanSearch) {
        this.CanSearch = CanSearch;
    }

    protected GridView gridView;

    protected EditText inputSearch;
    protected int DataLimit = 10;
    protected boolean CanLoad = false;
    protected boolean CanSearch = false;
    protected int Offset = 0;
    protected BaseFragmentAdapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                CanSearch ? R.layout.grid_search : R.layout.grid, container,
                false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (CanSearch) {
            // Views are looked up through the activity, so the first matching view anywhere in the
            // activity is used.
            inputSearch = (EditText) getActivity().findViewById(
                    R.id.grid_input_search);
            inputSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(final CharSequence cs, int arg1, int arg2,
                                          int arg3) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Relies on InitAdapter having set adapter.
                            adapter.getFilter().filter(cs);
                        }
                    });
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                }
            });
        }

        gridView = (GridView) getActivity().findViewById(R.id.grid_view);

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Fires when the last visible item reaches the second-to-last position. Example:
                // first 12, 8 visible, 21 total gives 20 >= 20, so a page loads.
                boolean LoadMore = firstVisibleItem + visibleItemCount >= totalItemCount - 1;
                if (adapter != null && LoadMore && CanLoad) {
                    Utils.Log("LoadMore" + LoadMore);
                    GetData();
                }
            }
        });

        InitAdapter();

        if (adapter != null) {
            gridView.setAdapter(adapter);
        }
    }

    protected abstract void InitAdapter();

    /**
     * Static, so the last grid sized by InitItemSize sets them for every reader.
     */
    public static int Padding;
    public static int ColumnWidth;

    /**
     * Example: a 1080-pixel screen with estimate 300 gives 3 columns and ColumnWidth (1080 - 4*5)
     * / 3 = 353. An estimate wider than the screen gives 0 columns and divides by zero.
     */
    protected void InitItemSize(int EstimatedColumnWidth) {
        Resources r = getResources();
        int NumColumn = Utils.getScreenSize(getActivity()).x
                / EstimatedColumnWidth;
        Padding = 5;
        ColumnWidth = (Utils.getScreenSize(getActivity()).x - (NumColumn + 1)
                * Padding)
                / NumColumn;

        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                Padding, r.getDisplayMetrics());

        gridView.setNumColumns(NumColumn);
        gridView.setColumnWidth(ColumnWidth);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setPadding((int) padding, (int) padding, (int) padding,
                (int) padding);
        gridView.setHorizontalSpacing((int) padding);
        gridView.setVerticalSpacing((int) padding);
    }

    @SuppressWarnings("unchecked")
    public void GetData() {
        if (adapter != null) {
            CanLoad = false;
            // Size is the end index for page Offset: DataLimit 10 and Offset 2 give 30; with 25
            // shared items it clamps to 25 and CanLoad stays false.
            int Size = DataLimit + (Offset * DataLimit);
            boolean NoNewData = Size > Utils.ObjectList.size();
            if (NoNewData) {
                Size = Utils.ObjectList.size();
            }
            int StartIndex = 0;
            // Copying resumes after what the adapter already holds, so no item is added twice.
            if (adapter.ObjectList.size() > 0) {
                StartIndex = adapter.ObjectList.size();
            }
            for (int i = StartIndex; i < Size; i++) {
                adapter.ObjectList.add(Utils.ObjectList.get(i));
            }
            Offset++;
            CanLoad = !NoNewData;
            adapter.notifyDataSetChanged();
        } else {
            Utils.Log("ERROR : adapter = null", true);
        }
    }

    /**
     * True only while the fragment is added, not detached and not being removed.
     */
    @SuppressLint("NewApi")
    public boolean isFragmentUIActive() {
        return isAdded() && !isDetached() && !isRemoving();
    }
}
