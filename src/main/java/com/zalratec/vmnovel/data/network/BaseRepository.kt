package com.zalratec.vmnovel.data.network

/** The view models' model type; the calls themselves are in BookApi. */
class BaseRepository
