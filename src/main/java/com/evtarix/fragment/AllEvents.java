/*
 * Builds screen 3 from two queries on one DBController: the other-event rows and the rows whose
 * saved date is today, each behind its own adapter and ListView. A tap copies every column of the
 * row into a Bundle and hands it to MainActivity.displayScreen, 5 for the other list and 6 for
 * today's. A long press deletes by the row's "id" and requeries both lists, and the add button
 * opens screen 4. The title bar is set on each view creation because MainActivity's bar is shared
 * by every screen.
 */
package com.evtarix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.evtarix.R;
import com.evtarix.activity.MainActivity;
import com.evtarix.adapter.MyALLothereventsadapter;
import com.evtarix.adapter.MyALLrecenteventsadapter;
import com.evtarix.database.DBController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen 3: the other events, and the events met today, each in its own list. A tap opens the
 * entry's edit screen with the row as its arguments; a long press deletes the row.
 */
public class AllEvents extends Fragment implements View.OnClickListener
{
    /**
     * Kept as a field for the long-press listeners, which delete and requery after onCreateView
     * has returned.
     */
    private DBController controller;
    private MyALLothereventsadapter othereventsadapter;
    private MyALLrecenteventsadapter recenteventsadapter;
    /**
     * Computed once per view creation, so a requery after midnight still lists the rows of the day
     * the screen was built.
     */
    private String strcurrentDate = "";
    private Button BTaddevents;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.frag_all_events, container, false);
        ((MainActivity) getActivity()).TVtitle.setText("All Events");
        ((MainActivity) getActivity()).IVback.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).IVedit.setVisibility(View.GONE);
        controller = new DBController(getActivity());
        // The screens save dates unpadded, so today is written the same way to match them.
        strcurrentDate = new SimpleDateFormat("d/M/yyyy").format(Calendar.getInstance().getTime());
        othereventsadapter = new MyALLothereventsadapter(getActivity(), controller.checkpartnerdata("hello"));
        recenteventsadapter = new MyALLrecenteventsadapter(getActivity(), controller.checkdatadate(strcurrentDate));
        ListView LVotherevents = view.findViewById(R.id.LVotherevents);
        ListView LVrecentevents = view.findViewById(R.id.LVrecentevents);
        LVotherevents.setAdapter(othereventsadapter);
        LVrecentevents.setAdapter(recenteventsadapter);
        // updateList refills the adapters' own lists, so these listeners keep reading the rows shown.
        LVotherevents.setOnItemClickListener(openOnTap(othereventsadapter.dataList, 5));
        LVrecentevents.setOnItemClickListener(openOnTap(recenteventsadapter.dataList, 6));
        LVotherevents.setOnItemLongClickListener(deleteOnLongPress(othereventsadapter.dataList));
        LVrecentevents.setOnItemLongClickListener(deleteOnLongPress(recenteventsadapter.dataList));
        BTaddevents = view.findViewById(R.id.BTaddevents);
        BTaddevents.setOnClickListener(this);
        return view;
    }

    /**
     * Position indexes rows directly, so rows must be the list the adapter shows, in the same
     * order. Each column becomes a string argument under its own key: a row {id=3,
     * partnername=Max} gives a Bundle holding those two strings.
     */
    private AdapterView.OnItemClickListener openOnTap(final ArrayList<HashMap<String, String>> rows, final int screen)
    {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                for (Map.Entry<String, String> column : rows.get(position).entrySet())
                    bundle.putString(column.getKey(), column.getValue());
                ((MainActivity) getActivity()).displayScreen(screen, bundle);
            }
        };
    }

    private AdapterView.OnItemLongClickListener deleteOnLongPress(final ArrayList<HashMap<String, String>> rows)
    {
        return new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Both lists are requeried because a row dated today sits in both, so deleting it
                // through one list must also clear it from the other.
                controller.delete_events(rows.get(position).get("id"));
                othereventsadapter.updateList(controller.checkpartnerdata("hello"));
                recenteventsadapter.updateList(controller.checkdatadate(strcurrentDate));
                // Returning true consumes the long press, so the tap listener does not also open
                // the edit screen.
                return true;
            }
        };
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Screen 4 is opened with no arguments.
            case R.id.BTaddevents:
                ((MainActivity) getActivity()).displayScreen(4, null);
                break;
        }
    }
}
