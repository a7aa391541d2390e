/*
 * The fragment's view is a plain ListView backed by an initially empty ArrayAdapter. A named
 * background thread runs logcat once, collects its output into a private list, then posts that
 * list to the view so the adapter is filled on the UI thread. No refresh is done after the first
 * load.
 */
package com.alibaba.triver.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The tools' logcat viewer, hosted by {@link LogcatListActivity}: the log lines that logcat holds,
 * one row each, read off the main thread. If logcat can't be read, its one row tells why.
 */
public class LogcatViewerFragment extends Fragment {

    public static LogcatViewerFragment newInstance() {
        return new LogcatViewerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView listView = new ListView(inflater.getContext());
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(inflater.getContext(),
                android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        // Reading a subprocess can block, so it is kept off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> lines = new ArrayList<>();
                try {
                    // "-d" dumps the current buffer and exits, so readLine reaches null and the
                    // loop ends. "-v time" puts a timestamp on each line.
                    Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time"});
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    try {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            lines.add(line);
                        }
                    } finally {
                        // Runs even if reading throws, so the process and its stream are not left
                        // open.
                        process.destroy();
                        reader.close();
                    }
                } catch (IOException e) {
                    // An IOException from starting or reading turns into one explanatory row,
                    // added after any lines already read.
                    lines.add("logcat: " + e.getMessage());
                }
                // The adapter is changed only on the UI thread. lines is handed over here, and the
                // worker no longer touches it.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addAll(lines);
                    }
                });
            }
        }, "LogcatViewer").start();
        return listView;
    }
}
