package com.fensarel.nwapp_ds.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.AppHost;
import com.fensarel.nwapp_ds.bean.user.ChildrenBean;
import com.fensarel.nwapp_ds.bean.user.ModelBean;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.UserService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;

/** What the home-screen tests ask the replacement server and read off the screens. */
final class HomeScreens {

    private HomeScreens() {
    }

    /** The answer of the replacement server to the call. */
    static <T> T ask(Call<T> call) {
        try {
            return call.execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The user's modules as the server hands them out, in their configured order. */
    static List<ModelBean> modules(String userId) {
        List<ModelBean> modules = ask(RetrofitUtil.getService(UserService.class).getUserModel(userId)).getResultData();
        modules.sort(Comparator.comparingInt(ModelBean::getSort));
        return modules;
    }

    static List<String> names(List<ModelBean> modules) {
        List<String> names = new ArrayList<>();
        for (ModelBean m : modules) {
            names.add(m.getName());
        }
        return names;
    }

    static ModelBean module(String userId, String name) {
        for (ModelBean m : modules(userId)) {
            if (m.getName().equals(name)) {
                return m;
            }
        }
        throw new AssertionError("no module " + name);
    }

    static List<String> childNames(ModelBean module) {
        List<ChildrenBean> children = new ArrayList<>(module.getChildren());
        children.sort(Comparator.comparingInt(ChildrenBean::getSort));
        List<String> names = new ArrayList<>();
        for (ChildrenBean c : children) {
            names.add(c.getName());
        }
        return names;
    }

    /** The texts of every row of the list, each row bound as the user scrolls to it. */
    static List<List<String>> rows(RecyclerView rv) {
        List<List<String>> rows = new ArrayList<>();
        for (View row : AppHost.rows(rv)) {
            rows.add(AppHost.allTexts(row));
        }
        return rows;
    }

    /** The first text of every row. */
    static List<String> firstTexts(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (List<String> row : rows(rv)) {
            out.add(row.isEmpty() ? "" : row.get(0));
        }
        return out;
    }
}
