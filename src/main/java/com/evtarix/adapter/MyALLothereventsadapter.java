/*
 * Shows one list row per event map, with a title built from eventstype and partnername and a date
 * line made by reparsing partnermeetdate from day/month/year text into a spelled-out month form.
 * getView reads maps by position from the public dataList. updateList refills that same list
 * object in place and then asks the list view to redraw. Rows arrive as recycled views, so any
 * text view a pass leaves unset keeps what an earlier row wrote into it.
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

public class MyALLothereventsadapter extends BaseAdapter {

	private Context context;
	public ArrayList<HashMap<String, String>> dataList;

	public MyALLothereventsadapter(Context _context, ArrayList<HashMap<String, String>> _arrList) {
		context = _context;
		dataList = _arrList;
	}

	@Override
	public int getCount() {
		return dataList.size() ;
	}
	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row map; row data has to be read from
		// dataList by index.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_all_events, null);
		

		}
		
		TextView TVtitle = convertView.findViewById(R.id.TVtitle);
		TextView TVresulttogetther = convertView.findViewById(R.id.TVresulttogetther);
		TextView TVyourmeetdate = convertView.findViewById(R.id.TVyourmeetdate);
		
		TVyourmeetdate.setText(dataList.get(position).get("eventstype") + " date");

		// A map with no partnertype value makes this equals call throw. A value outside the four
		// listed leaves the title unset, so a recycled row keeps its old title. The four branches
		// build the same text, apart from extra spacing in the last one.
		if (dataList.get(position).get("partnertype").equals("Child")) {
			TVtitle.setText(dataList.get(position).get("eventstype")  + " events from the  ( " + dataList.get(position).get("partnername") + "  )" );

		} else if (dataList.get(position).get("partnertype").equals("Friend")) {
			TVtitle.setText(dataList.get(position).get("eventstype")  + " events from the  ( " + dataList.get(position).get("partnername") + "  )" );

		} else if (dataList.get(position).get("partnertype").equals("Parents")) {
			TVtitle.setText(dataList.get(position).get("eventstype")  + " events from the  ( " + dataList.get(position).get("partnername") + "  )" );

		} else if (dataList.get(position).get("partnertype").equals("Other")) {
			TVtitle.setText(dataList.get(position).get("eventstype") + "  events from the  ( " + dataList.get(position).get("partnername") + "  )" );

		}

		try {

			// Parsing is lenient by default, so an out-of-range day rolls forward into the next
			// month. The month name is printed in the device's default locale, so 05/3 with a year
			// comes out as the spelled-out third month, then " ,05" and the year.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/M/yyyy");

			SimpleDateFormat newformate = new SimpleDateFormat("MMMM ,dd yyyy");
			String strmeetdate = dataList.get(position).get("partnermeetdate");

			Date datesaved = simpleDateFormat.parse(strmeetdate);
			System.out.println(newformate.format(datesaved));
			String strannivarydate = newformate.format(datesaved);
			

			TVresulttogetther.setText(strannivarydate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return convertView;
	}


	public void updateList(ArrayList<HashMap<String, String>> list) {
		// Clearing comes first, so passing dataList itself as list leaves the adapter with no
		// rows.
		dataList.clear();
		dataList.addAll(list);
		notifyDataSetChanged();
	}

}
