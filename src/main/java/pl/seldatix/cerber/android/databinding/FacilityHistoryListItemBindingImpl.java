/*
 * Fills the facility history row from a ReportInfo. setHistory stores the report, sets dirty bit
 * 0x1 and requests a rebind, and executeBindings later reads the report once and writes every
 * bound view. The shared mDirtyFlags word is only touched inside synchronized(this), and
 * executeBindings copies and clears it at the start of each pass. invalidateAll, called from the
 * constructor, sets bit 0x2, which also writes the remarks label that depends on no variable. The
 * row shows a view that is visible only for thermometer reports, the date followed by the worker,
 * an intervention or monitoring label, and the remarks, in red when they are non-empty.
 */
package pl.seldatix.cerber.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import pl.seldatix.cerber.android.BR;
import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.database.ReportInfo;

/**
 * DataBinder impl
 */
public class FacilityHistoryListItemBindingImpl extends FacilityHistoryListItemBinding {

  /**
   * Both are null, so mapBindings finds the views only by their binding tags: the layout has no
   * included layouts and no views located purely by id.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  /**
   * Only this view's visibility is bound.
   */
  @NonNull
  private final android.widget.TextView mboundView2;
  /**
   * Shows the formatted date followed by the worker.
   */
  @NonNull
  private final android.widget.TextView mboundView3;

  public FacilityHistoryListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 is the size of the bindings array that mapBindings fills, with one slot per bound view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private FacilityHistoryListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 is the report type, slot 4 the remarks label and slot 5 the remarks text. Slots 0, 2
    // and 3 stay private to this class.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the tag that mapBindings used to find the view, now that the view is held in a field.
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.remarksLabelTV.setTag(null);
    this.remarksTV.setTag(null);
    this.reportType.setTag(null);
    // Records this binding on the root view so that bind and DataBindingUtil can return it for
    // that view later.
    setRootTag(root);
    // Schedules the first pass, so the row is filled even if setHistory is never called. With
    // mHistory null, the pass writes the fallback values.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the bits rather than ORing them. Bit 0x2 alone makes every section of
        // executeBindings run, because each section tests 0x3 or 0x2.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit, including 0x1 from setHistory, means a pass is still owed.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 3 is the id of the history variable
    if (BR.history == variableId) {
      // A value of another type throws ClassCastException here. Null is accepted and shows the
      // fallback values.
      setHistory((ReportInfo) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setHistory(@Nullable ReportInfo History) {
    // The field is assigned before the dirty bit is set, so the pass requested below reads the new
    // report.
    this.mHistory = History;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies callbacks registered on this binding for the history property. requestRebind then
    // schedules executeBindings.
    notifyPropertyChanged(BR.history);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The binding observes no fields (its local field count is 0), so no field change can make it
    // dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing the flags under the lock means a setHistory made while the views are
      // being written sets a fresh bit for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String historyDateFormatted = null;
    boolean historyRemarksNotEmpty = false;
    java.lang.String historyRemarks = null;
    java.lang.String historyWorker = null;
    boolean historyThermometer = false;
    boolean historyWorkerIsNull = false;
    boolean historyIntervention = false;
    boolean historyRemarksIsNotNull = false;
    ReportInfo history = mHistory;
    java.lang.String reportTypeStringInterventionReportTypeString = null;
    int remarksTextColor = 0;
    java.lang.String remarksString = null;
    int historyThermometerVisibleGone = 0;
    java.lang.String historyDateFormattedSpace = null;
    java.lang.String historyDateFormattedWorker = null;

    // Runs for bit 0x1 or 0x2. With a null report every value keeps its default: no thermometer,
    // null remarks and worker, and the monitoring label.
    if ((dirtyFlags & 0x3L) != 0) {

            if (history != null) {
                // read history.remarks
                historyRemarks = history.getRemarks();
                // read history.thermometer
                historyThermometer = history.isThermometer();
                // read history.worker
                historyWorker = history.getWorker();
                // read history.intervention
                historyIntervention = history.isIntervention();
                // read history.dateFormatted
                historyDateFormatted = history.getDateFormatted();
            }
        if((dirtyFlags & 0x3L) != 0) {
            if(historyThermometer) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(historyIntervention) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
        }

            // read history.remarks != null
            historyRemarksIsNotNull = historyRemarks != null;
            // read history.thermometer ? View.VISIBLE : View.GONE
            historyThermometerVisibleGone = ((historyThermometer) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read history.worker == null
            historyWorkerIsNull = historyWorker == null;
            // read history.intervention ? @string/intervention : @string/monitoring
            reportTypeStringInterventionReportTypeString = ((historyIntervention) ? (reportType.getResources().getString(R.string.intervention)) : (reportType.getResources().getString(R.string.monitoring)));
            // read history.dateFormatted + " "
            historyDateFormattedSpace = historyDateFormatted  + " ";
        // Bit 0x800 marks non-null remarks and gates the isEmpty check below, so isEmpty is only
        // reached when remarks exist.
        if((dirtyFlags & 0x3L) != 0) {
            if(historyRemarksIsNotNull) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(historyWorkerIsNull) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }
    }

    if ((dirtyFlags & 0x800L) != 0) {

            // read !history.remarks.isEmpty()
            historyRemarksNotEmpty = !(historyRemarks != null ? historyRemarks.isEmpty() : false);
    }

    // Worked example: date D with worker W gives "D W". With a null worker it gives "D " with a
    // trailing space, and string concatenation turns a null date into the text null.
    if ((dirtyFlags & 0x3L) != 0) {

            // read history.dateFormatted + " " + (history.worker == null ? "" : history.worker)
            historyDateFormattedWorker = historyDateFormattedSpace + ((historyWorkerIsNull) ? ("") : (historyWorker));

            // missing remarks count as empty
            if (!historyRemarksIsNotNull) {
                historyRemarksNotEmpty = false;
            }
            // Worked example: remarks "leak" are shown as leak in red. Remarks "" or null show the
            // R.string.empty text in black.
            if (historyRemarksNotEmpty) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
            }

            // read remarks not empty ? @color/red : @color/black
            remarksTextColor = ((historyRemarksNotEmpty) ? (getColorFromResource(remarksTV, R.color.red)) : (getColorFromResource(remarksTV, R.color.black)));
            // read remarks not empty ? remarks : @string/empty
            remarksString = ((historyRemarksNotEmpty) ? (historyRemarks) : (remarksTV.getResources().getString(R.string.empty)));
    }

    // Runs for bit 0x1 or 0x2 and applies every report-dependent value computed above in one pass.
    if ((dirtyFlags & 0x3L) != 0) {
            // Uses GONE rather than INVISIBLE, so the view takes no space when the report has no
            // thermometer.
            this.mboundView2.setVisibility(historyThermometerVisibleGone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, historyDateFormattedWorker);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remarksTV, remarksString);
            this.remarksTV.setTextColor(remarksTextColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reportType, reportTypeStringInterventionReportTypeString);
    }
    // The label depends on no variable, so it is written only on a full rebind (bit 0x2), not
    // after each setHistory. Its text is the remarks string followed by a colon.
    if ((dirtyFlags & 0x2L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remarksLabelTV, remarksLabelTV.getResources().getString(R.string.remarks)+":");
    }
  }
  // dirty flag: 0x1 history changed, 0x2 full rebind
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
