/*
 * Carries the view model whose item should go; the field is public and can be reassigned.
 */
package cn.com.elrotor.mobile.base.customview;

/**
 * Asks the list to remove the item of baseViewModel.
 */
public class RemoveRecyclerviewItemEvent {
    public BaseViewModel baseViewModel;

    public RemoveRecyclerviewItemEvent(BaseViewModel baseViewModel) {
        this.baseViewModel = baseViewModel;
    }
}
