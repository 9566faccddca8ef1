/*
 * Shows one category tab of series by copying from the static SeriesActivity.seriesList only those
 * entries whose category array exactly equals the filter chosen by the "selection" argument. The
 * adapter shares this fragment's seriesList, so filling it and then calling notifyDataSetChanged
 * updates the rows. SeriesActivity.seriesList must already hold data when the view is created,
 * since the filter runs once per view. Tapping a series name opens the detail screen with its id
 * and name.
 */
package com.belnebex.cricworld.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnebex.cricworld.R;
import com.belnebex.cricworld.app.activities.SeriesActivity;
import com.belnebex.cricworld.app.activities.SeriesDetailActivity;
import com.belnebex.cricworld.model.commentary.Series;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class SeriesListFragment extends Fragment {

	RecyclerView seriesRecyclerView;
	SeriesAdapter adapter;
	ArrayList<Series> seriesList = new ArrayList<>();
	/**
	 * Values 0 to 3 choose a filter; any other value leaves the list empty.
	 */
	int selection;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// getArguments() is not null-checked here, so the caller must pass a bundle containing
		// "selection".
		selection = getArguments().getInt("selection");

		return inflater.inflate(R.layout.fragment_series, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		seriesRecyclerView = view.findViewById(R.id.rvSeries);

		seriesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		// The constructor stores this list itself, not a copy, so the filtering below fills the
		// data the adapter shows.
		adapter = new SeriesAdapter(getActivity(), seriesList);
		seriesRecyclerView.setAdapter(adapter);

		// Selection maps to filters as 0 → {"9","0"}, 1 → {"9","2"}, 2 → {"9","1"}, 3 → {"9"}. The
		// variable suffixes follow the selection number, not the second category value.
		String[] seriesCategoryFilter0 = new String[]{"9", "0"};
		String[] seriesCategoryFilter2 = new String[]{"9", "1"};
		String[] seriesCategoryFilter1 = new String[]{"9", "2"};
		String[] seriesCategoryFilter3 = new String[]{"9"};

		// A series is kept only when its whole category array equals the filter in length and
		// order. For example, {"9"} does not match {"9","0"}. A new view refills the list.
		seriesList.clear();
		// Each branch runs the same scan with its own filter; for example, a series with
		// categories {"9","2"} is added only when selection is 1.
		if (selection == 0) {
			int i;
			Log.e("SeriesFM : ", selection + " : " + SeriesActivity.seriesList.size());
			for (i = 0; i < SeriesActivity.seriesList.size(); i++)
				if (categoriesMatch(SeriesActivity.seriesList.get(i).srs_category, seriesCategoryFilter0))
					seriesList.add(SeriesActivity.seriesList.get(i));
		} else if (selection == 1) {
			int i;
			Log.e("SeriesFM : ", selection + " : " + SeriesActivity.seriesList.size());
			for (i = 0; i < SeriesActivity.seriesList.size(); i++)
				if (categoriesMatch(SeriesActivity.seriesList.get(i).srs_category, seriesCategoryFilter1))
					seriesList.add(SeriesActivity.seriesList.get(i));
		} else if (selection == 2) {
			int i;
			Log.e("SeriesFM : ", selection + " : " + SeriesActivity.seriesList.size());
			for (i = 0; i < SeriesActivity.seriesList.size(); i++)
				if (categoriesMatch(SeriesActivity.seriesList.get(i).srs_category, seriesCategoryFilter2))
					seriesList.add(SeriesActivity.seriesList.get(i));
		} else if (selection == 3) {
			int i;
			Log.e("SeriesFM : ", selection + " : " + SeriesActivity.seriesList.size());
			for (i = 0; i < SeriesActivity.seriesList.size(); i++)
				if (categoriesMatch(SeriesActivity.seriesList.get(i).srs_category, seriesCategoryFilter3))
					seriesList.add(SeriesActivity.seriesList.get(i));
		} else {
			// The list has already been cleared, so the tab stays empty and no notify is needed.
			return;
		}

		// Rows are redrawn once after the whole scan rather than once per added series.
		adapter.notifyDataSetChanged();
	}


	// Element-wise comparison of two category arrays
	private boolean categoriesMatch(String seriesCategory[], String filterCategory[]) {
		// The same array reference, or both arrays null, counts as a match.
		if (seriesCategory == filterCategory)
			return true;

		// Exactly one null array never matches.
		if (seriesCategory == null || filterCategory == null)
			return false;

		int length = seriesCategory.length;
		// Arrays of different lengths fail here, before any element is compared.
		if (filterCategory.length != length)
			return false;

		// Elements must match at each index; a null element in seriesCategory throws on the equals
		// call.
		for (int i = 0; i < length; i++)
			if (!seriesCategory[i].equals(filterCategory[i]))
				return false;

		return true;
	}

	/**
	 * Raw adapter type, so onBindViewHolder casts each holder to SeriesViewHolder, which
	 * onCreateViewHolder always returns.
	 */
	public class SeriesAdapter extends RecyclerView.Adapter {
		ArrayList<Series> seriesList;
		FragmentActivity context;

		public SeriesAdapter(FragmentActivity context, ArrayList<Series> seriesList) {
			this.context = context;
			this.seriesList = seriesList;
		}

		@Override
		public int getItemCount() {
			return seriesList.size();
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
			SeriesViewHolder seriesViewHolder = (SeriesViewHolder) holder;
			seriesViewHolder.nameView.setText(seriesList.get(position).name);
			// Only the name view is clickable, and it uses the position captured when the row was
			// bound to pick the series id and name sent to SeriesDetailActivity.
			seriesViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startActivity(new Intent(getActivity(), SeriesDetailActivity.class).putExtra("seriesId", seriesList.get(position).id)
							.putExtra("seriesName", seriesList.get(position).name));
				}
			});
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			// The inflater comes from the activity passed to the constructor, not from the parent
			// view.
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.item_series, parent, false);
			return new SeriesViewHolder(view);
		}

		class SeriesViewHolder extends RecyclerView.ViewHolder {
			TextView nameView;

			public SeriesViewHolder(View view) {
				super(view);
				nameView = view.findViewById(R.id.tvSeriesName);
			}
		}
	}
}
