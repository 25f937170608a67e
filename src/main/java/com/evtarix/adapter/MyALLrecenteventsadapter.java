/*
 * Shows one list row per stored meeting, with a title "You have meet with your" plus partnername
 * and the partnertype in brackets, and a date line reparsed from partnermeetdate. getView reads
 * maps by position from the public dataList. updateList refills that same list in place before the
 * redraw. Recycled rows keep any text a pass does not set.
 */
package com.evtarix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtarix.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MyALLrecenteventsadapter extends BaseAdapter {

	private Context context;
	public ArrayList<HashMap<String, String>> dataList;

	public MyALLrecenteventsadapter(Context _context, ArrayList<HashMap<String, String>> _arrList) {
		context = _context;
		dataList = _arrList;
	}

	@Override
	public int getCount() {
		return dataList.size() ;
	}
	@Override
	public Object getItem(int position) {
		// The position is returned instead of the row map, so callers read rows from dataList
		// directly.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_all_recents_events, null);
		

		}
		
		TextView TVtitle = convertView.findViewById(R.id.TVtitle);
		TextView TVresulttogetther = convertView.findViewById(R.id.TVresulttogetther);

		


		// A missing partnertype throws on this equals call. An unlisted type leaves the title as
		// the recycled view had it.
		if (dataList.get(position).get("partnertype").equals("Child")) {
			TVtitle.setText("You have meet with your " +dataList.get(position).get("partnername")  + "  (Child)");

		} else if (dataList.get(position).get("partnertype").equals("Friend")) {
			TVtitle.setText("You have meet with your " + dataList.get(position).get("partnername")  + "  (Friend)");

		} else if (dataList.get(position).get("partnertype").equals("Parents")) {
			TVtitle.setText("You have meet with your " + dataList.get(position).get("partnername")  + "  (Parents)");

		} else if (dataList.get(position).get("partnertype").equals("Other")) {
			TVtitle.setText("You have meet with your " + dataList.get(position).get("partnername")  + "  (Other)");

		}

		try {

			// Input is day/month/year with a one-or-two-digit month. Output spells the month out
			// in the default locale, so 05/3 with a year becomes the month name, " ,05" and the
			// year. Lenient parsing rolls an out-of-range day into the next month.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/M/yyyy");

			SimpleDateFormat newformate = new SimpleDateFormat("MMMM ,dd yyyy");
			String strmeetdate = dataList.get(position).get("partnermeetdate");

			Date datesaved = simpleDateFormat.parse(strmeetdate);
			System.out.println(newformate.format(datesaved));
			String strannivarydate = newformate.format(datesaved);
			

			TVresulttogetther.setText(strannivarydate);
		} catch (ParseException e) {
			// A bad date only prints a trace, and the date view keeps its previous text.
			e.printStackTrace();
		}

		return convertView;
	}


	public void updateList(ArrayList<HashMap<String, String>> list) {
		// Clearing first means passing dataList itself as list empties the adapter.
		dataList.clear();
		dataList.addAll(list);
		notifyDataSetChanged();
	}

}
