/*
 * Searches players by a keyword taken from the fragment arguments and shows the matches as a
 * tappable list. Once the view exists, searchPlayers sends a GET request. Its callbacks either
 * fill the shared players list or show a message panel, and then tell the adapter, which reads
 * that same list by position. Pull-to-refresh and the retry button rerun the same search. Tapping
 * a row opens the profile screen with that player's name and id.
 */
package com.belnebex.cricworld.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.bumptech.glide.Glide;
import com.belnebex.cricworld.R;
import com.belnebex.cricworld.api.ApiUrls;
import com.belnebex.cricworld.app.activities.PlayerProfileActivity;
import com.belnebex.cricworld.model.playerprofile.ListPlayer;
import com.belnebex.cricworld.model.playerprofile.ListResult;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class PlayerSearchFragment extends Fragment {
	RecyclerView playersRecyclerView;
	LinearLayout noInternetLayout;
	Button retryButton;
	TextView messageView;
	ImageView gifImage;
	SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Stays null when the fragment has no arguments; it is used both to build the search URL and
	 * in the no-result message.
	 */
	String keyword;

	/**
	 * Backing data for the adapter: each response clears it and refills it, and rows are read from
	 * it by index.
	 */
	List<ListPlayer> players = new ArrayList<>();
	/**
	 * Replaced by a fresh adapter in onViewCreated each time a view is built.
	 */
	PlayerAdapter adapter = new PlayerAdapter();

	/**
	 * Must run before searchPlayers, which uses swipeRefreshLayout, noInternetLayout and
	 * messageView.
	 */
	private void bindViews(View view) {
		playersRecyclerView = view.findViewById(R.id.rvPopularPlayers);
		noInternetLayout = view.findViewById(R.id.llNoInternet);
		retryButton = view.findViewById(R.id.btnRetry);
		gifImage = view.findViewById(R.id.imgGif);
		messageView = view.findViewById(R.id.tvMessage);
		swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// Read here, before the view exists, so the first search in onViewCreated already has the
		// keyword.
		if (getArguments()!=null){
			keyword = getArguments().getString("keyword");
		}

		return inflater.inflate(R.layout.fragment_search_player, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		bindViews(view);

		adapter = new PlayerAdapter();
		playersRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		playersRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		playersRecyclerView.setAdapter(adapter);

		// The first search starts as soon as the widgets and adapter are set up; the spinner is
		// switched on inside searchPlayers.
		searchPlayers();

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				searchPlayers();
			}
		});

		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				searchPlayers();
			}
		});


		// Glide loads the no_internet drawable into the image inside the message panel.
		Glide.with(getActivity()).load(R.drawable.no_internet).into(gifImage);

	}

	/**
	 * Shows the refresh spinner, then requests the URL built from the context and keyword and
	 * parses the body into a ListResult; both callbacks switch the spinner off.
	 */
	private void searchPlayers() {
		swipeRefreshLayout.setRefreshing(true);
		AndroidNetworking.get(ApiUrls.profileSearchUrl(getContext(), keyword)).build().getAsObject(ListResult.class, new ParsedRequestListener<ListResult>() {
			@Override
			public void onError(ANError anError) {
				swipeRefreshLayout.setRefreshing(false);
				// Only the cause of the error's cause is tested, and the three specific types are
				// all IOException subclasses. For example, a cause wrapping UnknownHostException
				// gives "No internet connection", while a null cause gives the generic text.
				noInternetLayout.setVisibility(View.VISIBLE);
				// Network-level failures show the offline message, anything else a generic one
				if (anError.getCause() == null || !(anError.getCause().getCause() instanceof IOException ||
						anError.getCause().getCause() instanceof ConnectException || anError.getCause().getCause() instanceof SocketTimeoutException
						|| anError.getCause().getCause() instanceof UnknownHostException))
					messageView.setText("Something went wrong! \nPlease try after some time");
				else
					messageView.setText("No internet connection");

			}

			@Override
			public void onResponse(ListResult response) {
				// Old rows are cleared on every response, so a false status or an empty result
				// leaves an empty list under the message.
				players.clear();
				swipeRefreshLayout.setRefreshing(false);

				// A true status with at least one result hides the panel and adds the rows. A true
				// status with null or empty results, or a false status, shows "No result found
				// for" the keyword.
				if (response.isStatus()) {
					noInternetLayout.setVisibility(View.GONE);
					if (response.getResponseResults() != null && response.getResponseResults().size() > 0)
						players.addAll(response.getResponseResults());
					else {
						noInternetLayout.setVisibility(View.VISIBLE);
						messageView.setText("No result found for '" + keyword + "'");
					}
				} else {
					noInternetLayout.setVisibility(View.VISIBLE);
					messageView.setText("No result found for '" + keyword + "'");
				}
				// Runs after either branch, so the list redraws even when it was only cleared.
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Holds no list of its own; every method reads the fragment's players field.
	 */
	class PlayerAdapter extends RecyclerView.Adapter<PlayerAdapter.PlayerViewHolder> {

		@NonNull
		@Override
		public PlayerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new PlayerViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_player_list_result, parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull PlayerViewHolder holder, int position) {
			ListPlayer player = players.get(position);
			holder.playerNameView.setText(player.getFullName());
			holder.teamNameView.setText(player.getTeamName());
			// The flag URL is built from the team id and the face URL from the player id; only the
			// face request sets a grey placeholder and error image.
			Picasso.get().load(ApiUrls.legacyFlagUrl(getContext(), player.getTeamId())).into(holder.teamImage);
			RequestCreator img = Picasso.get().load(ApiUrls.faceImageUrl(getContext(), player.getId()));
			img.placeholder(R.color.grey_500);
			img.error(R.color.grey_500);
			img.into(holder.playerImage);
		}

		@Override
		public int getItemCount() {
			return players.size();
		}

		public class PlayerViewHolder extends RecyclerView.ViewHolder {

			TextView playerNameView, teamNameView;
			CircleImageView playerImage;
			ImageView teamImage;

			public PlayerViewHolder(@NonNull View itemView) {
				super(itemView);
				playerNameView = itemView.findViewById(R.id.tvPlayer);
				playerImage = itemView.findViewById(R.id.ivPlayer);
				teamNameView = itemView.findViewById(R.id.tvTeam);
				teamImage = itemView.findViewById(R.id.ivTeam);

				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The adapter position is looked up when the row is tapped, not when it is
						// bound, and the player's name goes in as "title" and the id as
						// "playerId".
						startActivity(new Intent(getActivity(), PlayerProfileActivity.class).putExtra("title", players.get(getAdapterPosition()).getFullName())
								.putExtra("playerId", players.get(getAdapterPosition()).getId()));
					}
				});
			}
		}
	}
}
