package androidx.databinding;

/**
 * Root mapper that DataBindingUtil loads by this name (the data-binding compiler writes it for each
 * app): it joins the app's own mapper, which brings in the library adapters' mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.samsung.android.mdecservice.DataBinderMapperImpl());
    }
}
