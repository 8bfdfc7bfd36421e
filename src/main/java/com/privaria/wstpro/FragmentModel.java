/*
 * Acts as one tab's container. It keeps a stack of SubFragment pages inside its own child fragment
 * manager, all placed in R.id.model_view, and shows only the top one. When the host activity is
 * created, it takes the child manager and pushes the first page from the url, title and nav style
 * given at construction. Pages push more pages through createSubView and pop them through
 * removeSubView. Other classes read the live page list and the current page.
 */
package com.privaria.wstpro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于维护tab下的fragment模块
 */
public class FragmentModel extends Fragment {
    private String url;
    private String title;
    private MainActivity mainActivity;
    private FragmentManager fragmentManager;
    /**
     * Stack order: the last element is the page on screen, and curSubFragment tracks it.
     */
    private List<SubFragment> subFragmentList = new ArrayList<SubFragment>();
    private SubFragment curSubFragment;
    private String navStyle = SubFragment.NAV_STYLE_NORMAL;
    /**
     * Used when the framework re-creates the fragment; mainActivity, url and title are then left
     * null.
     */
    public FragmentModel(){
    }
    public FragmentModel(MainActivity mainActivity, String url, String title) {
        this.mainActivity = mainActivity;
        this.url = url;
        this.title = title;

    }
    public FragmentModel(MainActivity mainActivity, String url, String title,String navStyle) {
        this.mainActivity = mainActivity;
        this.url = url;
        this.title = title;
        this.navStyle = navStyle;

    }
    /**
     * Pages pushed without a style get the backable nav style.
     */
    public void createSubView(String url,String title){
        createSubView(url,title,SubFragment.NAV_STYLE_BACKABLE);
    }
    /**
     * Needs fragmentManager, which is set only in onActivityCreated. Earlier pages are hidden
     * rather than removed, so they keep their state. With two pages, the second is hidden, a third
     * is added and shown, and the list grows to three.
     */
    public void createSubView(String url,String title,String navStyle){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(subFragmentList.size()>0)transaction.hide(subFragmentList.get(subFragmentList.size()-1));// 隐藏上层fragment
        SubFragment newFragment = new SubFragment(this,url,title,navStyle);
        transaction.add(R.id.model_view, newFragment);
        transaction.show(newFragment);
        subFragmentList.add(newFragment);
        curSubFragment = newFragment;
        transaction.commit();
    }
    public void createSubView(){ createSubView(url,title,navStyle);}
    /**
     * Never pops the root page. With three pages, the third is removed and the second is shown
     * again; with one page, nothing happens.
     */
    public void removeSubView(){
        System.out.println("fragmentList size="+subFragmentList.size());
        if(subFragmentList.size()>1){
            SubFragment curFragment = subFragmentList.remove(subFragmentList.size()-1);

            curSubFragment = subFragmentList.get(subFragmentList.size()-1); // 上一个fragment
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(curFragment);
            transaction.show(curSubFragment);// 显示fragment
            transaction.commit();
        }
    }

    public void createSubView2(){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        SubFragment newFragment = new SubFragment(this,url,title);
        transaction.replace(R.id.model_view, newFragment);
        transaction.show(newFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    public void removeSubView2(){
        System.out.println("fragmentList size="+subFragmentList.size());
        fragmentManager.popBackStack();
    }

    public void createSubView3(){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.commit();
    }
    public void removeSubView3(){
        System.out.println("fragmentList size="+subFragmentList.size());

    }
    /**
     * Returns the list itself, so callers that iterate it see later pushes and pops.
     */
    public List<SubFragment> getSubFragmentList(){
        return subFragmentList;
    }

    public SubFragment getCurSubFragment(){
        return curSubFragment;
    }

    public MainActivity getMainActivity(){
        return mainActivity;
    }


    public void onStart(){
        System.out.println("------------------------------------FragmentModel onstart");
        super.onStart();

    }

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("------------------------------------FragmentModel onCreateView");
        return inflater.inflate(R.layout.fragment_model, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println("------------------------------------FragmentModel onActivityCreated");
        // The child manager scopes the pages to this fragment's own view and lifecycle.
        fragmentManager=getChildFragmentManager();
        createSubView();

    }



}
