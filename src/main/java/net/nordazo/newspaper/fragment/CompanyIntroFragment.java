/*
 * Shows a company profile. The company id comes from the host activity's intent and is sent to
 * "/homepage/intro". A code-200 reply with data fills seven text fields, stores the reply in info
 * and refills the horizontal product list. Tapping a product opens PreviewActivity with every
 * product's full image address and the tapped position, and tapping the phone text dials the
 * loaded contact. Other codes show the server message, and an HTTP error switches the status
 * controller to 2.
 */
package net.nordazo.newspaper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fengchen.uistatus.UiStatusController;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.activity.PreviewActivity;
import net.nordazo.newspaper.adapter.CompanyProductAdapter;
import net.nordazo.newspaper.model.CompanyIntroInfo;
import net.nordazo.newspaper.model.CompanyIntroResult;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.utils.HttpCallback;
import net.nordazo.newspaper.utils.NoProgressGetUtil;

public class CompanyIntroFragment extends Fragment {

    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.tv_company_address)
    TextView tvCompanyAddress;
    @BindView(R.id.tv_company_code)
    TextView tvCompanyCode;
    @BindView(R.id.tv_company_fax)
    TextView tvCompanyFax;
    @BindView(R.id.tv_company_info)
    TextView tvCompanyInfo;
    @BindView(R.id.tv_company_phone)
    TextView tvCompanyPhone;
    @BindView(R.id.tv_company_trade)
    TextView tvCompanyTrade;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private Unbinder unbinder;
    private UiStatusController mUiStatusController;

    /**
     * Read from the "id" intent extra; it is 0 when the extra is absent or no activity is
     * attached.
     */
    private long id;

    /**
     * Null until the first successful reply, so phone taps before then do nothing.
     */
    private CompanyIntroInfo info;

    /**
     * Holds the relative image paths from the latest reply. The adapter shows them, and the
     * preview gets them with Common.imgUri prefixed.
     */
    private ArrayList<String> product = new ArrayList<String>();
    private CompanyProductAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutId(), container, false);
        mUiStatusController = UiStatusController.get();
        return mUiStatusController.bindFragment(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initView(view);
        initEvent(view);
        initData(view);
    }

    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    public void initEvent(View view) {
    }

    public void initData(View view) {
        if (getActivity() != null) {
            id = getActivity().getIntent().getLongExtra("id", 0);
        }

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Products scroll sideways rather than down the page.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvList.setLayoutManager(manager);
        adapter = new CompanyProductAdapter(getActivity(), R.layout.company_product_item, product);
        rvList.setAdapter(adapter);
        // A fresh list is built on each tap so that product keeps its relative paths; a path
        // "a.jpg" becomes Common.imgUri + "a.jpg". Both lists share one order, so position still
        // names the tapped product.
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            ArrayList<String> list = new ArrayList<>();
            for (int j = 0; j < product.size(); j++) {
                list.add(Common.imgUri + product.get(j));
            }
            Intent intent = new Intent(getActivity(), PreviewActivity.class);
            intent.putExtra("list", list);
            intent.putExtra("pos", position);
            startActivity(intent);
        });

        // Called last, once the adapter exists, because the reply calls notifyDataSetChanged on
        // it.
        getInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.tv_company_phone)
    public void onViewClicked() {
        // These null checks make the tap do nothing when no profile, or no contact, has loaded.
        if(info != null){
            if(info.getContact() != null){
                Common.callPhone(getActivity(),info.getContact());
            }
        }
    }

    private void getInfo() {
        NoProgressGetUtil mGetUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int httpCode, String json, String message) {
                if (getView() == null) {
                    return;
                }
                CompanyIntroResult result = new Gson().fromJson(json, CompanyIntroResult.class);
                // If either check fails, the fields and status stay as they were and only the
                // server message appears.
                if (result.getCode() == 200 && result.getData() != null) {
                    info = result.getData();
                    tvIntro.setText(info.getIntro());
                    tvCompanyAddress.setText(info.getAddress());
                    tvCompanyCode.setText(info.getSocial_credit_code());
                    tvCompanyFax.setText(info.getFax());
                    tvCompanyInfo.setText(info.getBusiness_register());
                    tvCompanyPhone.setText(info.getContact());
                    tvCompanyTrade.setText(info.getIndustry());
                    // Products replace the entries of an earlier load (the view may have been
                    // made again).
                    product.clear();
                    product.addAll(info.getProduct());
                    adapter.notifyDataSetChanged();
                    mUiStatusController.changeUiStatus(6);
                } else {
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public void onHttpError(int httpCode, int errorType, String message) {
                // Status 2 here, whereas a non-200 reply leaves the status unchanged.
                mUiStatusController.changeUiStatus(2);
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        mGetUtil.Get("/homepage/intro", params);
    }

    public int setLayoutId() {
        // Inflated in onCreateView and wrapped by the status controller there.
        return R.layout.fragment_company_intro;
    }

}
