package android.databinding;

/**
 * The component interface that data binding generates into the app: one getter per binding
 * adapter class with instance @BindingAdapter methods. Every adapter here is static, so it is empty.
 */
public interface DataBindingComponent {
}
