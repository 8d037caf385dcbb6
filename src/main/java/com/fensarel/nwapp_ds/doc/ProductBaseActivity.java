/*
 * Lets the user pick a product category from a popup tree, fetches that category's file list from
 * the document service, and shows the chosen file in a viewer fragment picked by its format.
 * Subclasses supply the catalog name and the category tree through getName and getProducts.
 * initView builds the tree, picks a starting category and calls loadData, which sends the work to
 * a registered stand-alone loader or to the built-in normalLoader. A loader's loadProductList
 * binds the file spinner, the two arrow buttons and the date dialog to one list, and spIndex
 * tracks the arrow and dialog position. The download button rebuilds a catalog and name pair from
 * the label text and downloads the file that best matches the spinner text.
 */
package com.fensarel.nwapp_ds.doc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.adapter.DateAdapter;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.base.PageResult;
import com.fensarel.nwapp_ds.bean.forecast.PspProductTypeEntity;
import com.fensarel.nwapp_ds.bean.product.Product;
import com.fensarel.nwapp_ds.bean.product.ProductResponse;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.doc.fragments.AlbumFragment;
import com.fensarel.nwapp_ds.doc.fragments.PdfFragment;
import com.fensarel.nwapp_ds.doc.fragments.PngFragment;
import com.fensarel.nwapp_ds.doc.fragments.TableFragment;
import com.fensarel.nwapp_ds.doc.fragments.TxtFragment;
import com.fensarel.nwapp_ds.doc.fragments.VideoFragment;
import com.fensarel.nwapp_ds.doc.fragments.XmlFragment;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.DownloadListener;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.DownloadUtil;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.ToastUtil;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * Subclasses pass their own content layout id, which goes to the toolbar base class together with
 * the shared product layout. Their getProducts list must not be empty, since initView falls back
 * to its first element.
 */
public abstract class ProductBaseActivity extends BaseToolBarActivity {
    protected boolean showProduct = true;

    private TextView spProduct;
    private LinearLayout ll;
    private ImageView iv_previous;
    private ImageView iv_next;
    private ImageView more;
    private NiceSpinner spFile;
    /**
     * Last leaf picked in the tree popup. Only the node click listener writes it, so it stays null
     * until the user picks a leaf.
     */
    private ProductCategory productCategory;
    /**
     * Created in initView around the tree view. The product label toggles it, and a leaf click
     * dismisses it.
     */
    PopupWindow productPopup;

    /**
     * Fragment now visible in the product container. switchFragment hides it before showing the
     * next one and then moves this reference to the target.
     */
    private Fragment currentFragment;

    private static final String TAG = "ProductBaseActivity";
    public static final String ARG_DEFAULT_PRODUCT_CATALOG = "default_product";
    /**
     * Value name passed in the launching intent, used by initView to choose the first category to
     * load. It is null when the extra is absent, which simply matches nothing.
     */
    private String defaultProductName;
    public static final String ARG_DEFAULT_FILE_NAME = "default_filename";
    /**
     * Filename passed in the launching intent. The first non-empty list that normalLoader receives
     * tries to select it, and then it is cleared so later loads start at the head of their list.
     */
    private String defaultFileName;
    /**
     * This is the position of the shown file in the current list. Only the arrow buttons and the
     * date dialog move it, and a new list resets it; spinner selections do not.
     */
    int spIndex = 0;

    public ProductBaseActivity(int contentLayoutId) {
        super(R.layout.activity_product_base, contentLayoutId);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        // Both extras are optional; getStringExtra yields null for a missing key.
        defaultProductName = parms.getStringExtra(ARG_DEFAULT_PRODUCT_CATALOG);
        defaultFileName = parms.getStringExtra(ARG_DEFAULT_FILE_NAME);

    }

    /**
     * Default catalog name sent to the document service. normalLoader and the download handler
     * replace it for certain product names.
     */
    public abstract String getName();

    /**
     * Top-level categories. One that has children becomes an expandable node whose children are
     * the selectable leaves; one without children is a leaf itself. Several methods here call this
     * again, so each call is expected to describe the same tree.
     */
    public abstract List<ProductCategory> getProducts();

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        spProduct = $(R.id.sp_product);
        ll = $(R.id.ll);
        iv_previous = $(R.id.iv_previous);
        iv_next = $(R.id.iv_next);
        spFile = $(R.id.sp_file);
        more = $(R.id.more);
        // Builds a two-level tree: every top-level category becomes a node under the root, and
        // each of its children becomes a leaf under that node.
        TreeNode root = TreeNode.root();
        ProductCategory defalutProductCategory = null;
        for (ProductCategory category : getProducts()) {
            TreeNode parent = new TreeNode(category);
            if (category.getChilrenCount() > 0) {
                for (ProductCategory productCategory : category.getChildren()) {
                    parent.addChild(new TreeNode(productCategory));
                    // The test compares the parent's value name, not the child's. When the parent
                    // matches, every pass through the loop overwrites the choice, so the parent's
                    // last child becomes the default.
                    if (category.getValueName().equals(defaultProductName)) {
                        defalutProductCategory = productCategory;
                    }
                }
            } else {
                // A childless category is a leaf, so it can be the default directly.
                if (category.getValueName().equals(defaultProductName)) {
                    defalutProductCategory = category;
                }
            }
            root.addChild(parent);
        }

        AndroidTreeView tView = new AndroidTreeView(this, root);
        tView.setDefaultViewHolder(ProductTreeViewHolder.class);
        tView.setDefaultNodeClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                // Only leaves load data; a click on a parent just lets the tree expand or collapse
                // it. A leaf whose value name already shows on the label is not reloaded, which
                // avoids a repeat request for the same category.
                if (node.isLeaf()) {
                    productPopup.dismiss();
                    productCategory = (ProductCategory) value;
                    String valueName = productCategory.getValueName();
                    if (!spProduct.getText().toString().equals(valueName)) {
                        spProduct.setText(valueName);
                        loadData(productCategory);
                    }
                }
                // Only parent rows show the arrow icon. Its image is chosen from the node's
                // expanded state as read inside this callback.
                View rootView = node.getViewHolder().getView();
                ImageView icon = rootView.findViewById(R.id.iv_icon);
                if (icon.getVisibility() == View.VISIBLE) {
                    int resId = node.isExpanded() ? R.mipmap.ic_arrow_right : R.mipmap.ic_arrow_down;
                    icon.setImageResource(resId);
                }
            }
        });
        View view = tView.getView();
        view.setBackgroundResource(R.drawable.popup_tree_bg);
        view.setPadding(0, 10, 0, 10);
        productPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A touch outside the popup dismisses it, so the user can close the tree without picking a
        // leaf.
        productPopup.setOutsideTouchable(true);
        ProductCategory category = defalutProductCategory;
        // With no default match, the first top-level category is used, and when it has children
        // the load goes down to its first child.
        if (category == null) {
            category = getProducts().get(0);
            // For this one catalog the latest warning type is also fetched. Because enqueue runs
            // the callback later, the loadData call below runs first. When the answer arrives,
            // each top-level category whose name equals the returned name is loaded again, which
            // replaces what the first load showed.
            if ("气象灾害防御产品".equals(getName())) {
                Services.getDocumentService().getLatestWarn().enqueue(new DefaultCallBack<PspProductTypeEntity>() {
                    @Override
                    protected void onSuccess(PspProductTypeEntity data) {
                        // A null body only shows a toast, and the first load stays on screen.
                        if (data != null) {
                            String name = data.getName();
                            List<ProductCategory> products = getProducts();
                            for (ProductCategory product : products) {
                                if (data.getName().equals(product.getName())) {
                                    loadData(product);
                                }
                            }
                        } else {
                            ToastUtil.showToast("暂无数据");
                        }
                    }
                });
            }
            if (category.getChilrenCount() > 0) {
                category = category.getChildren().get(0);
            }
        }
        // This category hides both arrows and the date button and shows the extra layout. Nothing
        // in this class makes those views visible again afterwards.
        if (category.getValueName().equals("长江流域面雨量预报")) {
            iv_previous.setVisibility(View.GONE);
            iv_next.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
            more.setVisibility(View.GONE);
        }
        loadData(category);
    }

    /**
     * A stand-alone category goes to the loader a subclass registered. If none has been registered
     * yet, it falls back to normalLoader like any other category.
     */
    private void loadData(ProductCategory category) {
        if (category.isStandAlone()) {
            if (standAloneLoader != null) {
                standAloneLoader.loadData(category);
                return;
            }
        }
        normalLoader.loadData(category);
    }


    /**
     * Default loader. It maps the category to the catalog and product name that the document
     * service expects, requests the list, filters it for a few categories, and passes the result
     * to loadProductList.
     */
    private ProductLoader<Product> normalLoader = new ProductLoader<Product>() {
        @Override
        public void loadData(ProductCategory productCategory) {
            // productName is the key sent to the server, while valueName is the text shown on the
            // label, and the two can differ.
            String productName = productCategory.getName();
            String valueName = productCategory.getValueName();

            // The label is set here as well, so loads started from initView or from the warning
            // callback also update it, not only tree clicks.
            spProduct.setText(valueName);
            String productCatalog = ProductBaseActivity.this.getName();


            // The branches are tested from top to bottom and the first match wins. Some names only
            // change the catalog, and two only rename the product. The long third-from-last branch
            // covers every name except the four forecast names, which get the fixed catalog in the
            // final else.
            if ("长江流域过去30天气温距平".equals(productName) || "长江流域过去30天降水距平百分率".equals(productName)
                    || "长江流域过去10天气温距平".equals(productName) || "长江流域过去10天降水距平百分率".equals(productName)) {
                productCatalog = "流域指导产品";
            } else if ("华中六省会城市节假日天气预报".equals(productName)) {
                productCatalog = "专项气象服务产品";
            } else if ("华中电网未来一周趋势".equals(productName) || "华中电网三天预报".equals(productName)) {
                productCatalog = "电力";
            } else if ("湖北省AQI指数预报".equals(productName) || "湖北省酸雨监测年报".equals(productName)) {
                productCatalog = "环境";
            } else if ("湖北省酸雨监测月报和湖北省酸雨监测年报".equals(productName)) {
                productName = "湖北省酸雨监测报告";
            } else if ("湖北省大气成分监测月报和湖北省大气成分监测年报".equals(productName)) {
                productName = "湖北省大气成分监测公报";
            } else if (!"长江流域定量降水预报".equals(productName) && !"长江流域面雨量预报".equals(productName)
                    && !"三天降水预报".equals(productName) && !"三天面雨量预报".equals(productName)) {
                // This name is shown without any server request: the file spinner is emptied and
                // an album fragment takes over the container.
                if ("空气污染气象条件预报".equals(productName)) {
                    clearSpFile();
                    AlbumFragment albumFragment = new AlbumFragment();
                    switchFragment(albumFragment);
                    return;
                } else if ("气象短信".equals(productName)) {
                    productCatalog = "天气预报";
                } else if ("森林火险气象等级预报".equals(productName)) {
                    // These branches build a catalog scoped to the user's station. They take the
                    // name field from the stored station info JSON and add a suffix. For example,
                    // station name S gives "S_" followed by the suffix. When no info is stored,
                    // the load stops with a toast and the current view stays as it is.
                    String info = SpUtil.getUserStaInfo(ProductBaseActivity.this);
                    if (TextUtils.isEmpty(info)) {
                        ProductBaseActivity.this.showToast("无数据");
                        return;
                    } else {
                        StaInfoBean user = new Gson().fromJson(info, StaInfoBean.class);
                        productCatalog = user.getName() + "_森林火险";
                    }
                } else if ("重大气象信息专报".equals(productName) || "天气快报".equals(productName) || "专题气象服务".equals(productName)
                        || "雨情快报".equals(productName) || "春运专题气象服务".equals(productName)) {
                    String info = SpUtil.getUserStaInfo(ProductBaseActivity.this);
                    if (TextUtils.isEmpty(info)) {
                        ProductBaseActivity.this.showToast("无数据");
                        return;
                    } else {
                        StaInfoBean user = new Gson().fromJson(info, StaInfoBean.class);
                        productCatalog = user.getName() + "_决策服务";
                    }
                } else if ("1-3天天气预报".equals(productName) || "4-10天天气预报".equals(productName)) {
                    String info = SpUtil.getUserStaInfo(ProductBaseActivity.this);
                    if (TextUtils.isEmpty(info)) {
                        ProductBaseActivity.this.showToast("无数据");
                        return;
                    } else {
                        StaInfoBean user = new Gson().fromJson(info, StaInfoBean.class);
                        productCatalog = user.getName() + "_天气预报";
                    }
                } else if ("三农气象服务周报".equals(productName) || "农业气象月报".equals(productName) || "春耕春播气象服务专报".equals(productName)
                        || "夏收夏种气象服务专报".equals(productName) || "秋收秋种气象服务专报".equals(productName)) {
                    String info = SpUtil.getUserStaInfo(ProductBaseActivity.this);
                    if (TextUtils.isEmpty(info)) {
                        ProductBaseActivity.this.showToast("无数据");
                        return;
                    } else {
                        StaInfoBean user = new Gson().fromJson(info, StaInfoBean.class);
                        productCatalog = user.getName() + "_农业";
                    }
                } else if ("气候预测".equals(productCatalog)) {
                    String info = SpUtil.getUserStaInfo(ProductBaseActivity.this);
                    if (TextUtils.isEmpty(info)) {
                        ProductBaseActivity.this.showToast("无数据");
                        return;
                    } else {
                        StaInfoBean user = new Gson().fromJson(info, StaInfoBean.class);
                        productCatalog = user.getName() + "_" + productCatalog;
                    }
                }
            } else {
                productCatalog = "流域指导产品";
            }
            Log.d(TAG, "getName(): " + getName() + ",getProducts().get(0):" + productName);

            // The value is copied into an effectively final local so the anonymous callback below
            // can read it.
            String finalProductCatalog = productCatalog;

            Services.getDocumentService().productList(productCatalog, productName).enqueue(new DefaultCallBack<ProductResponse>() {
                @Override
                protected void onSuccess(ProductResponse data) {
                    // Any message other than ok, a null page, or an empty or null content list
                    // ends with the same toast naming the category, and the current fragment
                    // stays.
                    if ("ok".equals(data.getMsg())) {
                        PageResult<Product> pageResult = data.getData();
                        if (pageResult != null) {
                            List<Product> productList = pageResult.getContent();

                            if (productList != null && productList.size() > 0) {
                                // A probe Product that holds only the intent filename is matched
                                // with Product.equals inside loadProductList. Clearing the field
                                // afterwards means a later category switch does not try that
                                // filename again.
                                if (!TextUtils.isEmpty(defaultFileName)) {
                                    Product defaultProduct = new Product();
                                    defaultProduct.setFilename(defaultFileName);
                                    normalLoader.loadProductList(productCategory, productList,defaultProduct);
                                    defaultFileName = null;
                                } else if ("湖北气候服务手册".equals(valueName)) {
                                    List<Product> productnewList = new ArrayList<>();
                                    for (Product product : productList) {
                                        if (product.getFilename().contains("湖北气候服务手册")) {
                                            productnewList.add(product);
                                        }
                                    }
                                    normalLoader.loadProductList(productCategory, productnewList,null);
                                } else if ("疫情防控".equals(finalProductCatalog)) {
                                    // Sorts the server list in place by dt, largest first.
                                    Collections.sort(productList, new Comparator<Product>() {
                                        @Override
                                        public int compare(Product o1, Product o2) {
                                            return Long.compare(o2.getDt(), o1.getDt());
                                        }
                                    });
                                    List<Product> newproductList = new ArrayList<>();
                                    // Keeps one file per calendar day. The first file after
                                    // sorting is kept. Each later file is added only when its day
                                    // string does not contain the day of the last kept file, and
                                    // that kept day then moves forward. For example, times at day
                                    // A 10:00, day A 08:00 and day B 18:00 keep the first and
                                    // third. The first file is met again in the loop but is
                                    // skipped because its day matches.
                                    String filetime = DateUtils.reformat(productList.get(0).getFiletime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                                    newproductList.add(productList.get(0));
                                    for (Product product : productList) {
                                        String filetime1 = DateUtils.reformat(product.getFiletime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                                        if (filetime1.indexOf(filetime) != -1) {
                                            continue;
                                        } else {
                                            newproductList.add(product);
                                            filetime = filetime1;
                                        }

                                    }
                                    normalLoader.loadProductList(productCategory, newproductList,null);
                                } else {
                                    normalLoader.loadProductList(productCategory, productList,null);
                                }

                            } else {
                                ToastUtil.showToast(productCategory.getValueName() + " 暂无数据");
                            }
                        } else {
                            ToastUtil.showToast(productCategory.getValueName() + " 暂无数据");
                        }
                    } else {
                        ToastUtil.showToast(productCategory.getValueName() + " 暂无数据");
                    }
                }
            });
        }

        @Override
        public void showProduct(ProductCategory productCategory, Product product) {
            // Picks the viewer by format, and DOC uses the same viewer as PDF. Any other value,
            // including lower-case spellings, ends in a toast. A null format makes the string
            // switch throw a NullPointerException.
            String fmt = product.getFormat();
            Fragment fragement = null;
            switch (fmt) {
                case "PDF":
                case "DOC":
                    fragement = new PdfFragment();
                    break;
                case "PNG":
                    fragement = new PngFragment();
                    break;
                case "XML":
                    fragement = new XmlFragment();
                    break;
                case "MPG":
                    fragement = new VideoFragment();
                    break;
                case "JSON":
                    fragement = new TableFragment();
                    break;
                case "TXT":
                    fragement = new TxtFragment();
                    break;
            }
            if (fragement != null) {
                // Each viewer receives the category and the product as serializable arguments
                // under these two keys.
                Bundle args = new Bundle();
                args.putSerializable("category", productCategory);
                args.putSerializable("product", product);
                fragement.setArguments(args);
                // A new fragment is built on every call, so switchFragment always takes its add
                // path for it rather than re-showing an old instance.
                switchFragment(fragement);
            } else {

                showToast("无法识别的产品");
            }
        }

    };


    /**
     * The class is inner, not static, so its methods can reach the activity's views and spIndex. A
     * subclass defines how a category is fetched and how one item is shown, and loadProductList
     * adds the shared list navigation.
     */
    public abstract class ProductLoader<T extends Serializable> {
        public abstract void loadData(ProductCategory productCategory);

        public abstract void showProduct(ProductCategory productCategory, T product);

        /**
         * Does nothing for a null or empty list. With a target, it shows and selects the first
         * element equal to the target. If no element is equal, the spinner is still filled but
         * nothing new is shown. Without a target, it shows the first element.
         */
        public void loadProductList(ProductCategory productCategory, List<T> productList, T product) {

            if (productList != null && productList.size() > 0) {
                initSpFile(productCategory, productList);
                if (product != null) {
                    for (int i = 0; i < productList.size(); i++) {
                        if (product.equals(productList.get(i))) {
                            showProduct(productCategory, productList.get(i));
                            spFile.setSelectedIndex(i);
                            break;
                        }
                    }
                } else {
                    showProduct(productCategory, productList.get(0));
                }
            }
        }

        /**
         * Runs on each new list and replaces the arrow, date button and spinner listeners from the
         * previous list. The controls therefore always act on the most recently loaded category
         * and list.
         */
        private void initSpFile(ProductCategory productCategory, List<T> productList) {
            spIndex = 0;
            iv_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // iv_next steps toward index 0 and iv_previous steps toward the end of the
                    // list. At index 0, iv_next does nothing. With three items, iv_previous works
                    // from index 0 or 1 and stops once spIndex reaches 2.
                    if (spIndex > 0) {
                        ProductLoader.this.showProduct(productCategory, productList.get(spIndex - 1));
                        spIndex -= 1;

                    }
                }
            });
            iv_previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (spIndex <= productList.size() - 2) {
                        ProductLoader.this.showProduct(productCategory, productList.get(spIndex + 1));
                        spIndex += 1;

                    }
                }
            });
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each click builds a fresh dialog that lists every file and passes the
                    // current spIndex to the adapter. Picking a row sets spIndex, shows that file
                    // and closes the dialog.
                    final Dialog dialog = new Dialog(ProductBaseActivity.this, R.style.dialog_); // 创建自定义样式dialog
                    View view1 = View.inflate(ProductBaseActivity.this, R.layout.dialog_select_date, null); // 设置布局
                    dialog.setContentView(view1);

                    final Window window = dialog.getWindow();
                    window.setGravity(Gravity.TOP); //可以设置显示的位置
                    window.setBackgroundDrawableResource(android.R.color.transparent); // 设置背景

                    RecyclerView rv = view1.findViewById(R.id.rv);
                    rv.setLayoutManager(new LinearLayoutManager(ProductBaseActivity.this));
                    // The cast to a Product list is unchecked. The adapter gets the same list
                    // object, so its row positions match the indexes that spIndex uses.
                    DateAdapter dateAdapter = new DateAdapter(ProductBaseActivity.this, (List<Product>) productList, spIndex);
                    rv.setAdapter(dateAdapter);
                    dateAdapter.setOnItemClickListener(new DateAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            spIndex = position;
                            ProductLoader.this.showProduct(productCategory, (T) productList.get(position));
                            dialog.dismiss();
                        }
                    });

                    view1.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    // The same window is configured again. Gravity becomes top-right, replacing
                    // the top gravity set earlier. The dim behind the dialog is removed, and the
                    // dialog sits 250 pixels down from the top.
                    Window dialogWindow = dialog.getWindow();
                    dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
                    WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                    layoutParams.dimAmount = 0.0f;
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.x = 0;
                    layoutParams.y = 250;
                    window.setAttributes(layoutParams);
                    window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.show();
                }
            });
            // For these two categories the spinner shows processed filenames instead of the items'
            // own text. A name containing .png is cut before its last .png and prefixed with 20,
            // so 123456.png becomes 20123456; other names stay as they are. The cast assumes the
            // items are Products.
            if (productCategory != null) {
                String valueName = productCategory.getValueName();
                if ("长江流域定量降水预报".equals(valueName) || "长江流域面雨量预报".equals(valueName)) {
                    List<String> nameList = new ArrayList<>();
                    for (int i = 0; i < productList.size(); i++) {
                        String name = ((Product) productList.get(i)).getFilename();
                        if (name.indexOf(".png") != -1)
                            name = "20" + name.substring(0, name.lastIndexOf(".png"));
                        nameList.add(name);
                    }
                    spFile.setAdapter(new ArrayAdapter<String>(ProductBaseActivity.this, android.R.layout.simple_spinner_item, nameList));
                    spFile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                            ProductLoader.this.showProduct(productCategory, (T) productList.get(position));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                } else {
                    // Other categories show each item through the ArrayAdapter, which displays its
                    // toString value.
                    spFile.setAdapter(new ArrayAdapter<T>(ProductBaseActivity.this, android.R.layout.simple_spinner_item, productList));
                    spFile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                            ProductLoader.this.showProduct(productCategory, (T) productList.get(position));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Null until a subclass registers a loader; until then, loadData sends stand-alone categories
     * to normalLoader.
     */
    private ProductLoader<? extends Serializable> standAloneLoader = null;


    /**
     * initView runs the first load itself, so the loader only handles a stand-alone starting
     * category if it is set before that load. The field is read on each loadData call, so later
     * tree clicks use whatever loader is current.
     */
    public void setStandAloneLoader(ProductLoader<? extends Serializable> standAloneLoader) {
        this.standAloneLoader = standAloneLoader;
    }

    /**
     * Replaces the spinner contents with a single blank entry and removes its selection listener,
     * so choosing that entry triggers nothing.
     */
    public void clearSpFile() {
        List<String> noFile = new ArrayList<>();
        noFile.add("");
        spFile.attachDataSource(noFile);
        spFile.setOnItemSelectedListener(null);
    }


    @Override
    protected void setListener() {
        super.setListener();
        spProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The y offset of minus the label height puts the popup's top at the label's top
                // edge, so it covers the label instead of opening below it.
                if (productPopup.isShowing()) {
                    productPopup.dismiss();
                } else {
                    productPopup.showAsDropDown(spProduct, 0, -spProduct.getHeight());
                }
            }
        });
        // tvDownload belongs to the toolbar base class. It is hidden here, but its click handler
        // is still installed.
        tvDownload.setVisibility(View.INVISIBLE);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works from the label text rather than from productCategory. It maps that text to
                // the catalog and name the download query expects. This mapping differs from
                // normalLoader's; for example, it renames some labels that normalLoader sends
                // unchanged.
                String pCatalog = getName();
                String pName = spProduct.getText().toString();
                if ("长江流域过去30天气温距平".equals(pName)) {
                    pCatalog = "流域指导产品";
                } else if ("长江流域过去30天降水距平百分率".equals(pName)) {
                    pCatalog = "流域指导产品";
                } else if ("长江流域过去10天气温距平".equals(pName)) {
                    pCatalog = "流域指导产品";
                } else if ("长江流域过去10天降水距平百分率".equals(pName)) {
                    pCatalog = "流域指导产品";
                } else if ("重大气象信息专报".equals(pName)) {
                    pCatalog = "决策服务";
                } else if ("雨情快报".equals(pName)) {
                    pCatalog = "实况专题产品";
                } else if ("华中电网节假日预报".equals(pName)) {
                    pName = "华中六省会城市节假日天气预报";
                    pCatalog = "专项气象服务产品";
                } else if ("华中电网月情报分析".equals(pName)) {
                    pName = "电力气象分析评价";
                    pCatalog = "专业气象服务产品";
                } else if ("华中电网未来一周趋势".equals(pName) || "华中电网三天预报".equals(pName) || "华中电网未来一周趋势".equals(pName) || "华中电网三天预报".equals(pName)) {
                    pCatalog = "电力";
                } else if ("湖北省AQI指数预报".equals(pName) || "湖北省酸雨监测年报".equals(pName)) {
                    pCatalog = "环境";
                } else if ("湖北省酸雨监测月报和湖北省酸雨监测年报".equals(pName)) {
                    pName = "湖北省酸雨监测报告";
                } else if ("湖北省大气成分监测月报和湖北省大气成分监测年报".equals(pName)) {
                    pName = "湖北省大气成分监测公报";
                } else if ("三天降水预报".equals(pName) || "三天面雨量预报".equals(pName)) {
                    pCatalog = "流域指导产品";
                } else if ("长江流域定量降水预报".equals(pName)) {
                    pName = "三天降水预报";
                    pCatalog = "流域指导产品";
                } else if ("长江流域面雨量预报".equals(pName)) {
                    pName = "三天面雨量预报";
                    pCatalog = "流域指导产品";
                } else if ("保障中心传输质量通报".equals(pName)) {
                    pName = "保障中心质量通报";
                } else if ("省局观测网络质量通报".equals(pName)) {
                    pName = "省局质量通报";
                } else if ("中国局传输质量通报".equals(pName)) {
                    pName = "中国局质量通报";
                } else if ("省级气象数据质量月报".equals(pName)) {
                    pName = "区域站评估报告";
                } else if ("湖北气候服务手册".equals(pName)) {
                    pName = "文件规范";
                    pCatalog = "文件规范";
                } else if ("气象短信".equals(pName)) {
                    pCatalog = "天气预报";
                    pName = "气象短信";
                } else if ("指数预报".equals(pName)) {
                    pName = "气象指数预报产品";
                    pCatalog = "公众气象服务产品";
                } else if ("森林火险气象等级预报".equals(pName)) {
                    // Catalogs scoped to the station again come from the stored station info.
                    // Without it, the download stops with a failure toast.
                    String info = SpUtil.getUserStaInfo(ProductBaseActivity.this);
                    if (TextUtils.isEmpty(info)) {
                        showToast("下载失败");
                        return;
                    } else {
                        StaInfoBean staInfoBean = new Gson().fromJson(info, StaInfoBean.class);
                        pCatalog = staInfoBean.getName() + "_森林火险";
                    }
                } else if ("重大气象信息专报".equals(pName)) {
                    String info = SpUtil.getUserStaInfo(ProductBaseActivity.this);
                    if (TextUtils.isEmpty(info)) {
                        showToast("下载失败");
                        return;
                    } else {
                        StaInfoBean staInfoBean = new Gson().fromJson(info, StaInfoBean.class);
                        pCatalog = staInfoBean.getName() + "_决策服务";
                    }
                } else if ("天气快报".equals(pName)) {
                    String info = SpUtil.getUserStaInfo(ProductBaseActivity.this);
                    if (TextUtils.isEmpty(info)) {
                        showToast("下载失败");
                        return;
                    } else {
                        StaInfoBean staInfoBean = new Gson().fromJson(info, StaInfoBean.class);
                        pCatalog = staInfoBean.getName() + "_决策服务";
                    }
                }

                // By this point both values hold either their defaults (the activity catalog and
                // the label text) or the mapped pair.
                downloadFile(pCatalog, pName);
            }
        });
    }

    /**
     * Requests the list again, with an extra argument of 10, then chooses which entry to download.
     * It takes the last entry whose filename contains the spinner text. If none matches, it uses
     * the spinner's selected index, and if that is out of range, the first entry. For example,
     * spinner text A and names x, A1, A2 give index 2. No match with selected index 5 in a list of
     * three gives index 0.
     */
    protected void downloadFile(final String pCatalog, final String pName) {
        Services.getDocumentService().productList(pCatalog, pName, 10).enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse data) {
                if ("ok".equals(data.getMsg())) {
                    PageResult<Product> pageResult = data.getData();
                    if (pageResult != null) {
                        List<Product> list = pageResult.getContent();
                        if (list != null && list.size() > 0) {
                            int index = 0;
                            // With no spinner, or with empty spinner text, the index stays at 0.
                            if (spFile != null && !TextUtils.isEmpty(spFile.getText())) {
                                String fileName = spFile.getText().toString();
                                int nearInd = -1;
                                for (int i = 0; i < list.size(); i++) {
                                    String productName = list.get(i).getFilename();
                                    if (productName.contains(fileName)) {
                                        nearInd = i;
                                    }
                                }
                                if (nearInd == -1) {
                                    nearInd = spFile.getSelectedIndex();
                                }
                                index = nearInd;
                            }
                            // fall back to the first file when no usable index was found
                            index = index >= 0 && index < list.size() ? index : 0;
                            downloadProduct(list, index, pName);
                        } else {
                            showToast("暂无数据");
                        }
                    } else {
                        showToast("暂无数据");
                    }

                } else {
                    showToast("暂无数据");
                }
            }

        });
    }

    /**
     * Saves the file under the product name plus its name-time up to the first dot, then a dot and
     * the lower-cased format, with doc saved as pdf. For example, name R, name-time 12.5 and
     * format DOC give R12.pdf.
     */
    private void downloadProduct(List<Product> list, int index, String pName) {
        DownloadUtil downloadUtil = new DownloadUtil(this);
        Product product = list.get(index);
        String filename = product.getName();
        String filetime = product.getNametime();
        if (filetime.contains(".")) {
            filetime = filetime.substring(0, filetime.indexOf("."));
        }
        String url = product.getUrl();
        String format = product.getFormat().toLowerCase();
        if ("doc".equals(format)) {
            format = "pdf";
        }
        String filepath = filename + filetime + "." + format;
        // Start and progress are only logged; the user sees a toast only on success or failure.
        downloadUtil.downloadFile(url, filepath, new DownloadListener() {
            @Override
            public void onStart() {
                Log.d(TAG, "onStart: 开始下载");
            }

            @Override
            public void onProgress(int progress) {
                Log.d(TAG, "onProgress:下载进度 " + progress);
            }

            @Override
            public void onFinish(String mPath) {
                Log.d(TAG, "onFinish: 下载成功" + mPath);
                showToast("下载成功");
            }

            @Override
            public void onFailure() {
                showToast("下载失败");
                Log.d(TAG, "onFailure: 下载失败");
            }
        });

    }


    /**
     * The first call adds the target to the container. Later calls hide the current fragment and
     * then either add the target or, if it is already added, show it; hidden fragments stay
     * attached rather than being removed. commitAllowingStateLoss lets the switch run even after
     * the activity's state has been saved, and in that case the change may be lost on restore.
     */
    protected void switchFragment(Fragment target) {
        // The same instance is already showing, so no transaction is needed.
        if (currentFragment == target) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment == null) {
            fragmentTransaction.add(R.id.fragment_product, target).commitAllowingStateLoss();
        } else {
            if (!target.isAdded()) {
                fragmentTransaction.hide(currentFragment)
                        .add(R.id.fragment_product, target).commitAllowingStateLoss();
            } else {
                fragmentTransaction.hide(currentFragment)
                        .show(target).commitAllowingStateLoss();
            }
        }
        currentFragment = target;
    }
}
